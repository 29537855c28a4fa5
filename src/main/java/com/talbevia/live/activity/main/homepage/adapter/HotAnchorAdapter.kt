/*
 * Binds live-anchor rows for a home list and manages the TXLivePlayer instances kept in players,
 * keyed by list position. Each bind fills the anchor's name, location, avatar and watch count. It
 * also builds a nested four-column photo grid from JSON cached under the anchor's uid, and routes
 * taps to the user home and photo viewer. As a LifecycleObserver added to a lifecycle, it pauses
 * every player on ON_STOP and resumes them on ON_RESUME. refreshPlayback pauses or resumes players
 * by their distance from visiblePosition, and setNewData stops and drops all players before
 * swapping the data.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pince.imageloader.ImageLoader
import com.pince.imageloader.config.DiskCacheStrategy
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.SpUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.TXLivePlayer

class HotAnchorAdapter :
    BaseLiveOptionAdapter<LiveModel>(
        R.layout.item_hot_content,
        ArrayList()
    ), LifecycleObserver {

    /**
     * Receives onFirstItemVisible from the scroll listener; setCallback and setClickCallback both
     * write this same field.
     */
    private var callback: ClickCallback? = null

    /**
     * Keeps addScrollListener to a single listener; it is set true only once recyclerView is known
     * to be attached.
     */
    private var scrollListenerAdded = false
    /**
     * Mode code: 0 and 1 stop addScrollListener from attaching, and 2 makes refreshPlayback shift
     * keys down by one to reach the data index.
     */
    private var type = 0
    /**
     * First visible position; refreshPlayback treats keys from this value up to this value plus 8
     * as in range.
     */
    private var visiblePosition = 0
    /**
     * Players by adapter position; setNewData stops each one and then empties the map.
     */
    val players = HashMap<Int, TXLivePlayer>()

    interface ClickCallback {
        fun onFirstItemVisible(position: Int)
    }

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        convertLive(helper, item)
    }

    override fun convertLive(helper: BaseViewHolder, item: LiveModel) {
        super.convertLive(helper, item)
        val cover = helper.getView<SquareRoundImageView>(R.id.ivCover)
        val anchorName = helper.getView<TextView>(R.id.tvAnchorName)
        val anchorLocation = helper.getView<TextView>(R.id.tvAnchorLocation)
        val tvOnlineNumber = helper.getView<TextView>(R.id.tvOnlineNumber)
        val tvNoOnline = helper.getView<TextView>(R.id.tvNoOnline)
        val tvAddUserInfo = helper.getView<TextView>(R.id.tvUserInfo)
        val rlPhoto = helper.getView<RelativeLayout>(R.id.rlUserPhoto)
        anchorName.text = item.host.username
        // An empty or null address shows a fixed fallback text instead.
        anchorLocation.text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        cover.isSquareView(false)
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .override(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(cover)

        val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        tvOnlineNumber.setTypeface(typeface)
        tvOnlineNumber.text = item.watchCount
        helper.itemView.requestLayout()

        // Called on every bind, but the scrollListenerAdded flag keeps it to one attached
        // listener.
        addScrollListener()
        val rcvPhoto = helper.getView<RecyclerView>(R.id.rcvPhoto)

        var hotAdapter = HotPhotoAdapter()
        // The photo list is read as JSON from the momentConfig preferences under the anchor's uid,
        // with an empty string when nothing is stored.
        val photoJson =
            SpUtil.of("momentConfig").getString(item.uid, "")
        val photoList =
            Gson().fromJson<ArrayList<PhotoOrVideoBeen>>(
                photoJson,
                object :
                    TypeToken<ArrayList<PhotoOrVideoBeen?>?>() {}.type
            )
        hotAdapter.setNewData(photoList)
        rcvPhoto.setAdapter(hotAdapter)
        rcvPhoto.setLayoutManager(StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL))
        // A photo with status "1" is under review, so tapping it only shows a toast.
        hotAdapter.setOnItemClickListener({ adapter, view, position ->
            if (hotAdapter.getData().get(position).status == "1") { //相片审核中
                ToastUtil.show(AppCache.getContext(), "相片审核中")
            } else {
                // The viewer gets only photos not under review, and the start index is recomputed
                // in that filtered list. For example, with statuses 0,1,0 and a tap on position 2,
                // lists holds two items and position 1 is passed.
                var lists = ArrayList<PhotoOrVideoBeen>()
                for (bean in hotAdapter.getData()) {
                    if (bean.status != "1") {
                        lists.add(bean)
                    }
                }
                PRouter.navigate(
                    mContext,
                    ARouter.getInstance().build("/ImgList/albumPhotoList")
                        .withSerializable("img_lists", lists)
                        .withInt("position", lists.indexOf(hotAdapter.getData().get(position)))
                )
            }
        })

        // Shows the photo strip when there is at least one photo; otherwise it shows the prompt
        // text, which also opens the user home.
        if (hotAdapter.getData().size > 0) {
            rlPhoto.setVisibility(View.VISIBLE)
            tvAddUserInfo.setVisibility(View.GONE)
        } else {
            rlPhoto.setVisibility(View.GONE)
            tvAddUserInfo.setVisibility(View.VISIBLE)
        }
        val ivMore: ImageView = helper.itemView.findViewById(R.id.ivMore)
        // uid is sent as an Int, so it must be numeric text for toInt().
        ivMore.setOnClickListener { view: View? ->
            PRouter.navigate(
                mContext,
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", item.uid.toInt())
            )
        }
        tvAddUserInfo.setOnClickListener { view: View? ->
            PRouter.navigate(
                mContext,
                ARouter.getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", item.uid.toInt())
            )
        }

        // Cover taps are reported through the adapter's item child click listener, which is set by
        // the owning screen.
        helper.addOnClickListener(R.id.ivCover)
    }

    fun getCallback(): ClickCallback? {
        return callback
    }

    fun setCallback(callback: ClickCallback?) {
        this.callback = callback
    }

    fun setClickCallback(callback: ClickCallback?) {
        this.callback = callback
    }

    fun setScrollListenerAdded(scrollListenerAdded: Boolean) {
        this.scrollListenerAdded = scrollListenerAdded
    }

    fun isScrollListenerAdded(): Boolean {
        return scrollListenerAdded
    }

    /**
     * Runs only after the adapter is added as an observer to a Lifecycle; it pauses every stored
     * player without removing it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.d("HotAnchorAdapter--pause size " + players.size + "-- " + type)
        for ((key, value) in players) {
            value.pause()
            LogUtil.d("HotAnchorAdapter--pauseing")
        }
    }

    /**
     * Resumes every stored player, including ones that refreshPlayback would keep paused because
     * of their position.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.d("HotAnchorAdapter--resume size " + players.size + "-- " + type)
        for ((key, value) in players) {
            value.resume()
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
    }


    fun setType(type: Int) {
        this.type = type
    }

    fun getType(): Int {
        return type
    }

    fun setTypeCode(type: Int) {
        this.type = type
    }

    fun setVisiblePosition(visiblePosition: Int) {
        this.visiblePosition = visiblePosition
    }

    fun getVisiblePosition(): Int {
        return visiblePosition
    }

    /**
     * Keys outside visiblePosition to visiblePosition+8 are paused. Keys inside that range resume
     * only when the matching item has is_push 1; other players are left as they were. For example,
     * with visiblePosition 3, key 12 is paused because 12 > 11.
     */
    fun refreshPlayback() {
        val iterator = players.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            var key = next.key
            val txLivePlayer = next.value
            if (key < getVisiblePosition() || key > (getVisiblePosition() + 8)) {
                txLivePlayer.pause()
            } else {
                // With type 2 the key is one ahead of the data index, so key 5 checks item 4.
                val realIndex = if (getType() == 2) (key - 1) else key
                // Keys past the end of the data are skipped rather than indexed.
                if (getData().size > realIndex) {
                    if (getData().get(realIndex).is_push == 1) txLivePlayer.resume()
                }
            }
        }
    }


    /**
     * Each player is stopped and its listener cleared before the map is emptied, so no player tied
     * to old rows keeps running after the data is replaced.
     */
    override fun setNewData(data: List<LiveModel>?) {
        LogUtil.d("setNewData--> 列表重新刷新了  " + data?.size)
        for ((key, value) in players) {
            value.stopPlay(true)
            value.setPlayListener(null)
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(data)
    }


    /**
     * Attaches a listener only when type is neither 0 nor 1 and the adapter is attached to a
     * RecyclerView. If the RecyclerView is not yet known, a later bind tries again.
     */
    fun addScrollListener() {
        if (this.scrollListenerAdded.not() && this.type != 0) {
            if (type == 1) {
                return
            }
            if (recyclerView == null) {
                return
            }
            this.scrollListenerAdded = true
            recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Checked only once scrolling settles: if the first attached child is at
                    // adapter position 0, the callback is told the list is at its top.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val view = recyclerView.getLayoutManager()
                            ?.getChildAt(0)
                        var layoutManager = recyclerView.getLayoutManager()
                        if (view != null && layoutManager != null) {
                            val index = layoutManager.getPosition(view)
                            if (index == 0 && callback != null) {
                                callback?.onFirstItemVisible(index)
                            }
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            })
        }
    }


    /**
     * Shows the redpaper.json Lottie animation and loops it, with images from the images asset
     * folder; otherwise hides the view and cancels the animation.
     */
    private fun setRedPaperAnimation(mImgAnchorEvent: LottieAnimationView, isVisibility: Boolean) {
        if (isVisibility) {
            mImgAnchorEvent.setVisibility(View.VISIBLE)
            mImgAnchorEvent.setImageAssetsFolder("images")
            mImgAnchorEvent.setAnimation("redpaper.json")
            mImgAnchorEvent.loop(true)
            mImgAnchorEvent.playAnimation()
        } else {
            mImgAnchorEvent.setVisibility(View.GONE)
            mImgAnchorEvent.cancelAnimation()
        }
    }
}
