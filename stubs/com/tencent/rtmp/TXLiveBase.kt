// Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp, binary only): keeps the licence
// that the app sets; no stream is played here.
package com.tencent.rtmp

import android.content.Context

class TXLiveBase private constructor() {
    var licenceUrl: String? = null
        private set
    var licenceKey: String? = null
        private set

    fun setLicence(context: Context, url: String?, key: String?) {
        licenceUrl = url
        licenceKey = key
    }

    companion object {
        private val instance = TXLiveBase()

        @JvmStatic
        fun getInstance() = instance
    }
}
