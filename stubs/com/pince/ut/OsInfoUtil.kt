// Stand-in for the private com.pince.ut library: device facts.
package com.pince.ut

object OsInfoUtil {
    @JvmStatic
    fun hasNavigationBar(): Boolean {
        val res = AppCache.getContext().resources
        val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return id != 0 && res.getBoolean(id)
    }
}
