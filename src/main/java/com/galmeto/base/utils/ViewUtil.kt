/*
 * Converts between dp and pixels and reads the screen size; dip2px and px2dip use the system
 * density, px2dp the context's.
 */
package com.galmeto.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log

object ViewUtil {
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 +
     * 0.5, so 28.
     */
    fun dip2px(dipValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    fun px2dip(pxValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        Log.d("adapt--> 2 Resource",scale.toString())
        return (pxValue / scale + 0.5f).toInt()
    }

    fun px2dp(context: Context, px: Float): Float {
        // Adds 0.1 and keeps the float rather than rounding.
        return px / context.applicationContext.resources.displayMetrics?.density!! + 0.1f;
    }

    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
