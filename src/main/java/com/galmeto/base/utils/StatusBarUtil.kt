/*
 * Measures the status bar and sets the window flags that let content draw beneath it, either
 * translucent or fully transparent.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is missing, so the height falls back to 0,
        // just as it does for a null activity.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Content drawn under a translucent status bar. */
    fun setTranslucentStatus(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    /** Content drawn under a fully transparent status bar. */
    fun transparentStatusBar(activity: Activity) {
        activity.window.run {
            // The translucent flag must be cleared and system bar backgrounds enabled, or the
            // statusBarColor set below is ignored.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // LAYOUT_FULLSCREEN lets the layout extend under the bar, and LAYOUT_STABLE keeps the
            // insets steady when bars show or hide.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
        }
    }
}
