/*
 * Reads the screen width and converts dp to pixels, falling back to the AppCache context when
 * given null.
 */
package com.galmeto.base.utils

import android.content.Context
import com.pince.ut.AppCache

object ScreenUtils {
    fun getScreenW(context: Context?): Int = (context ?: AppCache.getContext()).resources.displayMetrics.widthPixels

    /**
     * Adding 0.5 before truncating rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dip2px(context: Context?, dp: Float): Int =
        (dp * (context ?: AppCache.getContext()).resources.displayMetrics.density + 0.5f).toInt()
}
