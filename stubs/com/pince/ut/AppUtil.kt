// Stand-in for the private com.pince.ut library: package facts.
package com.pince.ut

import android.content.Context

object AppUtil {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
