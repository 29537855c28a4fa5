// Stand-in for the private com.pince.ut library: screen size in pixels.
package com.pince.ut

object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = AppCache.getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = AppCache.getContext().resources.displayMetrics.heightPixels
}
