/*
 * Binds followed-anchor cards in a list, showing each host's avatar, name, location, online state
 * and a photo strip read from locally saved JSON. It also keeps a map of live players keyed by
 * adapter position. Host lifecycle events pause or resume every player, and updatePlayback pauses
 * or resumes each one depending on the visible window. setNewData stops and drops all players
 * before the list is replaced. A scroll listener is attached once, on the first bind, and reports
 * through ClickCallback when the list settles at its top.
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
import com.alibaba.android.arouter.facade.Postcard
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

class FollowAnchorAdapter : BaseLiveOptionAdapter<LiveModel>(R.layout.item_hot_content, arrayListOf()), LifecycleObserver {

    /**
     * Keys are adapter positions, which updatePlayback compares against visibleStart; with type 2
     * the item is looked up at key minus one.
     */
    val players: HashMap<Int, TXLivePlayer> = HashMap()

    /**
     * First position of the window that updatePlayback treats as visible; the window spans nine
     * positions, so 4 covers 4 through 12.
     */
    var visibleStart: Int = 0

    /**
     * Values 0 and 1 stop the scroll listener from being attached, and 2 shifts player keys down
     * by one when looking up items.
     */
    var type: Int = 0

    var clickCallback: ClickCallback? = null

    /**
     * Set once the scroll listener is attached, so repeated binds never add a second listener.
     */
    var scrollListenerAdded: Boolean = false

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        // Both arguments are force-unwrapped, so a null holder or item throws here.
        convertItem(helper!!, item!!)
    }

    override fun convertItem(helper: BaseViewHolder, item: LiveModel) {
        super.convertItem(helper, item)

        val image = helper.getView<SquareRoundImageView>(R.id.ivCover)
        val ivMore = helper.getView<ImageView>(R.id.ivMore)
        val name = helper.getView<TextView>(R.id.tvAnchorName)
        val location = helper.getView<TextView>(R.id.tvAnchorLocation)
        val tvUserInfo = helper.getView<TextView>(R.id.tvUserInfo)
        val rlUserPhoto = helper.getView<RelativeLayout>(R.id.rlUserPhoto)
        name.text = item.host.username
        // An empty or null address falls back to a fixed placeholder text.
        location.text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address

        image.isSquareView(false)
        ImageLoader.with(mContext).load(item.host.avatar).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.1f).override(150, 150).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle).into(image)

        val playerTextView = helper.getView<TextView>(R.id.tvOnlineNumber)
        val noOnline = helper.getView<TextView>(R.id.tvNoOnline)
        val assets = mContext!!.assets
        //为TextView加载字体
        val typeFace = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        playerTextView.typeface = typeFace
        playerTextView.text = item.watchCount

        // Requests a new measure pass, since the watch count and visibility changes below can
        // alter the card's size.
        helper.itemView.requestLayout()

        // Only the exact string "1" counts as online; any other value shows the offline label
        // instead.
        if (item.online_live == "1") {
            playerTextView.visibility = View.VISIBLE
            noOnline.visibility = View.GONE
        } else {
            noOnline.visibility = View.VISIBLE
            playerTextView.visibility = View.GONE
        }

        // Runs on every bind, but it returns early after the first successful attach or while
        // recyclerView is still null.
        attachScrollListener()

        val photoList = helper.getView<RecyclerView>(R.id.rcvPhoto)
        val hotPhotoAdapter = HotPhotoAdapter()
        val momentConfig = SpUtil.of("momentConfig")
        // Photos are cached per user id as JSON; a missing key yields an empty string, which Gson
        // parses to null.
        val momentConfigStr = momentConfig.getString(item.uid, "")
        val momentConfigList: ArrayList<PhotoOrVideoBeen>? = Gson().fromJson(momentConfigStr, object : TypeToken<java.util.ArrayList<PhotoOrVideoBeen>>() {}.type)
        // A null list leaves the adapter with empty data, which the size check below turns into
        // the text fallback.
        hotPhotoAdapter.setNewData(momentConfigList)

        photoList.adapter = hotPhotoAdapter
        photoList.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        hotPhotoAdapter.setOnItemClickListener({ baseQuickAdapter, view, position ->
            if (hotPhotoAdapter.data[position].status == "1") {
                ToastUtil.show(AppCache.getContext(), "相片审核中")
            } else {
                val realPhotoList = ArrayList<PhotoOrVideoBeen>()
                // Photos still under review are excluded from the viewer list, so the viewer only
                // receives photos that can be shown.
                for (bean in hotPhotoAdapter.data) {
                    if (bean.status != "1") {
                        realPhotoList.add(bean)
                    }
                }
                // The position is recomputed in the filtered list: for [A under review, B, C],
                // tapping C at index 2 opens the viewer at index 1.
                val postcard: Postcard = ARouter.getInstance().build("/ImgList/albumPhotoList").withSerializable("img_lists", realPhotoList).withInt("position", realPhotoList.indexOf(hotPhotoAdapter.data[position]))
                PRouter.navigate(mContext, postcard)
            }

        })
        if (hotPhotoAdapter.data.size > 0) {
            rlUserPhoto.visibility = View.VISIBLE
            tvUserInfo.visibility = View.GONE
        } else {
            rlUserPhoto.visibility = View.GONE
            tvUserInfo.visibility = View.VISIBLE
        }
        ivMore.setOnClickListener {
            // uid is converted with toInt, which throws if it is not a plain integer string.
            val postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt())
            PRouter.navigate(mContext, postcard)
        }
        tvUserInfo.setOnClickListener {
            val postcard: Postcard = ARouter.getInstance().build("/userCenter/userHome").withInt("uid", item.uid.toInt())
            PRouter.navigate(mContext, postcard)
        }
        // Cover taps are delivered through the base adapter's child-click listener rather than
        // handled here.
        helper.addOnClickListener(R.id.ivCover)
    }


    fun setCallback(callback: ClickCallback?) {
        clickCallback = callback
    }

    /**
     * Both lifecycle methods only take effect once this adapter is added as an observer of a host
     * lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        LogUtil.d("HotAnchorAdapter--pause size ${players.size}-- $type")
        for (entry in players) {
            val player = entry.value
            player.pause()
            LogUtil.d("HotAnchorAdapter--pauseing")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.d("HotAnchorAdapter--resume size ${players.size}-- $type")
        for (entry in players) {
            val player = entry.value
            player.resume()
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
    }

    fun resetType(type: Int) {
        this.type = type
    }

    fun updatePlayback() {
        for (entry in players) {
            val position = entry.key
            val player = entry.value
            // Players inside the window resume only if their item is still pushing; players
            // outside it are always paused.
            if (position >= visibleStart && position <= visibleStart + 8) {
                if (type == 2) {
                    // The bounds check avoids an index error when the player map holds keys beyond
                    // the current data.
                    if (data.size > position - 1 && data[position - 1].is_push == 1)
                        player.resume()
                } else {
                    if (data.size > position && data[position].is_push == 1)
                        player.resume()
                }
            } else {
                player.pause()
            }
        }
    }

    override fun setNewData(data: MutableList<LiveModel>?) {
        LogUtil.d("setNewData--> 列表重新刷新了  ${data?.size}")
        // Players are stopped and their listeners removed before the map is cleared, so no old
        // player keeps playing against a position that now holds a different item.
        for ((_, player) in players) {
            player.stopPlay(true)
            player.setPlayListener(null)
            LogUtil.d("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(data)
    }

    fun attachScrollListener() {
        if (scrollListenerAdded ||
                (type == 0 || type == 1)
                || recyclerView == null) {
            return
        }
        scrollListenerAdded = true

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // getChildAt(0) returns the first attached child, and its adapter position is
                    // compared with zero to detect that the list has settled at the top.
                    val firstVisibleView = recyclerView.layoutManager?.getChildAt(0)
                    if (firstVisibleView != null) {
                        val firstVisiblePosition = recyclerView.layoutManager?.getPosition(firstVisibleView)
                        if (firstVisiblePosition != null && firstVisiblePosition == 0) {
                            if (clickCallback != null) {
                                // onPositionChanged can only receive 0, since other positions are
                                // filtered out above.
                                clickCallback?.onPositionChanged(firstVisiblePosition)
                            }
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    /**
     * When shown, a looping animation is loaded from the assets' JSON and images folder; when
     * hidden, the view is removed from layout and the animation cancelled.
     */
    private fun showRedPaperAnimation(lavRedPaper: LottieAnimationView, isShow: Boolean) {
        if (isShow) {
            lavRedPaper.visibility = View.VISIBLE
            lavRedPaper.setImageAssetsFolder("images")
            lavRedPaper.setAnimation("redpaper.json")
            lavRedPaper.loop(true)
            lavRedPaper.playAnimation()
        } else {
            lavRedPaper.visibility = View.GONE
            lavRedPaper.cancelAnimation()
        }
    }

    public interface ClickCallback {
        fun onPositionChanged(position: Int)
    }
}
