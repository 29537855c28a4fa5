// Stand-in for the QQ open SDK (com.tencent.tauth, JCenter only): only the privacy consent switch
// is called; no QQ client is installed here, so the app's QQ sign-in fails (com.pince.lib_multi_share).
package com.tencent.tauth

object Tencent {
    var isPermissionGranted = false
        private set

    @JvmStatic
    fun setIsPermissionGranted(granted: Boolean) {
        isPermissionGranted = granted
    }
}
