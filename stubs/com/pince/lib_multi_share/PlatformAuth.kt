// Stand-in for the private com.pince.lib_multi_share library: third-party sign-in. No platform client
// is installed here, so every sign-in ends at the listener's onError.
package com.pince.lib_multi_share

import android.app.Activity

object PlatformAuth {
    interface AuthListener {
        fun onComplete(type: PlatformType, code: String)

        fun onError(type: PlatformType, msg: String)
    }

    @JvmStatic
    fun auth(activity: Activity, type: PlatformType, listener: AuthListener) {
        listener.onError(type, "您还未安装${type.clientName}客户端")
    }
}
