package com.galmeto.base.utils

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.pince.ut.AppUtil

object Utility {
    private var lastClick = 0L

    fun getVersionCode(context: Context): String = AppUtil.getVersionCode(context).toString()

    fun getPhoneBrand(): String = Build.BRAND ?: ""

    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""

    /** The server's message, or a generic one when there is none. */
    fun getErrMsg(msg: String?): String = if (msg.isNullOrEmpty()) "网络异常，请稍后重试" else msg

    /** @return true when the click may go on (no other click in the last second). */
    fun checkFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < 1000) return false
        lastClick = now
        return true
    }

    /** Key after which the backup page holds the host-config address. */
    fun getSpiderKey(): String = "hostconfig="
}
