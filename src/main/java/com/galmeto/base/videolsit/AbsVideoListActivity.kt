/*
 * Abstract activity that pages vertically through a `RecyclerView` of playable items using one
 * shared `LifecycleVideoView`. `initView` adds an optional cover layout, then asks the subclass
 * for its adapter, then sets up the list at the start position, then runs extra setup. The pager
 * layout manager is created lazily and given the player and a reload callback. `onSelect` moves
 * the player's status listener and attachment from the previous item's controller to the selected
 * item's controller, then plays that item's `playUrl`.
 */
package com.galmeto.base.videolsit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.hapi.player.video.LifecycleVideoView
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.PlayAble

abstract class AbsVideoListActivity<T : PlayAble> : SimpleBaseActivity() {

    /**
     * Returning a view makes `initView` add it to `flCoverContent` and make that container
     * visible.
     */
    open fun getCoverLayout(parent: ViewGroup): View? {
        return null
    }

    open fun initOtherView() {

    }

    abstract fun initAdapter()

    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>

    /**
     * Remembers the controller of the item now playing, so the next `onSelect` can detach it.
     */
    private var lastSmallVideoCtroller: SmallVideoCtroller? = null
    protected val mVideoPlayer: LifecycleVideoView by lazy {
        createVideoPlayer()
    }

    private fun createVideoPlayer(): LifecycleVideoView {
        // `attachToRoot` is false, so the parent only supplies layout params and the player is not
        // added here.
        val videoPlayer = layoutInflater.inflate(
                R.layout.video_view,
                findViewById<FrameLayout>(R.id.flCoverContent),
                false
        ) as LifecycleVideoView
        // Lets the player follow the activity's lifecycle events.
        lifecycle.addObserver(videoPlayer)
        return videoPlayer
    }

    protected val mLayoutManager: PagerLayoutManager by lazy {
        createLayoutManager()
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * Building this manager forces the lazy `mVideoPlayer` to be created first.
     */
    private fun createLayoutManager(): PagerLayoutManager {
        return PagerLayoutManager(this, OrientationHelper.VERTICAL).apply {
            setViewGroup(mVideoPlayer, ReloadCallback(this@AbsVideoListActivity))
        }
    }

    abstract fun getStartPosition(): Int

    /**
     * `position` indexes `mCommonVideoAdapter.data`, and an out-of-range value throws. If `v` is
     * null or lacks `smallVideoCtroller`, the old controller is still released but nothing new
     * plays.
     */
    open fun onSelect(position: Int, v: View?) {
        currentPositon = position
        // The old controller is detached and then registered again with false.
        lastSmallVideoCtroller?.detach()
        lastSmallVideoCtroller?.let {
            mVideoPlayer.addPlayerStatusListener(lastSmallVideoCtroller!!, false)
        }
        this.lastSmallVideoCtroller = v?.findViewById(R.id.smallVideoCtroller)
        lastSmallVideoCtroller?.let {
            mVideoPlayer.addPlayerStatusListener(lastSmallVideoCtroller!!, true)
            lastSmallVideoCtroller?.attach(mVideoPlayer)
            mCommonVideoAdapter.data[position].videoCover
            val videoUrl = mCommonVideoAdapter.data[position].playUrl
            mVideoPlayer.setVideoUri(android.net.Uri.parse(videoUrl), null, false)
            mVideoPlayer.start()

        }
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_list
    }

    /**
     * Marked final, so subclasses customize through the hooks. `initAdapter` runs before
     * `initRecyView` reads `mCommonVideoAdapter`.
     */
    final override fun initView(contentView: View) {
        super.initView(contentView)
        val coverVideoView = getCoverLayout(findViewById<FrameLayout>(R.id.flCoverContent))
        coverVideoView?.let {
            findViewById<FrameLayout>(R.id.flCoverContent).addView(coverVideoView)
            findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
        }
        initAdapter()
        initRecyView()
        initOtherView()
    }

    private fun initRecyView() {
        findViewById<RecyclerView>(R.id.rvVideoList).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.rvVideoList).setAnimation(null)
        findViewById<RecyclerView>(R.id.rvVideoList).adapter = mCommonVideoAdapter
        findViewById<RecyclerView>(R.id.rvVideoList).scrollToPosition(getStartPosition())
        // Uses offset 0 to align the start item to the top after the plain scroll.
        mLayoutManager.scrollToPositionWithOffset(getStartPosition(), 0)
        currentPositon = getStartPosition()
    }


    /**
     * Set by `initRecyView` and updated on each `onSelect`.
     */
    protected var currentPositon = 0

}
