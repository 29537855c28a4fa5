package com.galmeto.base.env

/** Web pages of the app, on the API host (read at use, after the host is set). */
object WebUrlConfig {
    private fun page(path: String) = EnvironmentConfig.HOST_URL + "/h5/" + path

    val privacyscCh get() = page("privacy_ch.html")
    val privacyscHk get() = page("privacy_hk.html")
    val lanprotocolscCh get() = page("protocol_ch.html")
    val lanprotocolscHk get() = page("protocol_hk.html")
    val YIYUAN_PAY get() = page("yiyuan_pay.html")
    val PAY_PAL get() = page("recharge.html")
    val LUCKY_TOAST get() = page("lucky_draw.html")
    val SIGN_IN get() = page("sign_in.html")
    val FLOWER_DRAW get() = page("flower_draw.html")
}
