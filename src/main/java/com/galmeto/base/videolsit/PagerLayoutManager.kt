package com.galmeto.base.videolsit

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.hapi.player.video.LifecycleVideoView

/**
 * One item a page, snapping. With setViewGroup, the shared player view moves into the selected
 * page (below its other views) and the callback hears of the page whenever a layout or a settled
 * scroll shows another page than before.
 */
class PagerLayoutManager(context: Context?, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var videoView: LifecycleVideoView? = null
    private var callback: ReloadCallback? = null
    private var selected = RecyclerView.NO_POSITION

    fun setViewGroup(videoView: LifecycleVideoView, callback: ReloadCallback) {
        this.videoView = videoView
        this.callback = callback
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        select()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) select()
    }

    private fun select() {
        val page = snapHelper.findSnapView(this) ?: findViewByPosition(findFirstVisibleItemPosition()) ?: return
        val position = getPosition(page)
        if (position == selected || callback == null) return
        selected = position
        videoView?.let { player ->
            (player.parent as? ViewGroup)?.removeView(player)
            (page as? ViewGroup)?.addView(player, 0)
        }
        callback?.onPageSelected(position, page)
    }
}
