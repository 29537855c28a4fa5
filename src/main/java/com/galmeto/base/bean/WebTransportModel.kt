package com.galmeto.base.bean

import java.io.Serializable

/** What a web page screen or dialog opens. */
class WebTransportModel : Serializable {
    var url: String? = null
    var title: String? = null
    var burType: Int = 0
    var auid: String = ""
    var isTrans: Boolean = false
    var isReadProtocol: Boolean = false
}
