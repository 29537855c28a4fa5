package com.galmeto.base.videolsit

import android.view.View

/** Hands the page chosen by PagerLayoutManager to the video list screen. */
class ReloadCallback(private val activity: AbsVideoListActivity<*>) {
    fun onPageSelected(position: Int, view: View?) {
        activity.onSelect(position, view)
    }
}
