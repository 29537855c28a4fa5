// Stand-in for the private com.pince.ut library: dp/px conversion on the app's display density.
package com.pince.ut

object ViewUtil {
    private val density: Float get() = AppCache.getContext().resources.displayMetrics.density

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun px2dp(px: Int): Int = (px / density + 0.5f).toInt()

    @JvmStatic
    fun px2dip(px: Int): Int = px2dp(px)
}
