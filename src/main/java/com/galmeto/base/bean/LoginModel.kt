package com.galmeto.base.bean

/** A login session as the server answers it. */
class LoginModel {
    var uid: Int = 0
    var token: String = ""
    var sig: String? = null
    var userinfo: UserInfo? = null
    var jyInviteInfo: JyInviteInfo? = null
    var isNewX: Boolean = false
    var room_show_newshell: String? = null
    var isOpenAdolescent: Boolean = false
    var isIsluckydraw: Boolean = false

    @JvmField
    var isNewAnchorTJ: Boolean = false

    fun isNewAnchorTJ() = isNewAnchorTJ

    class JyInviteInfo(val auid: String? = null, val is_jylive: Int = 0)
}
