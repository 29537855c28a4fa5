/*
 * Shows the anchors the user follows in a horizontal pager, with an optional banner ad above and a
 * custom empty view. The adapter is created in createAdapter, and initView then wires it to the
 * recycler view, a refresh helper and a scroll listener. initView also starts a fetch from the
 * view model. Results and errors come back through observeLiveData into the refresh helper. Both
 * outcomes close the first-load dialog and post a "stopRotation" event.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.FollowAnchorAdapter
import com.talbevia.live.event.EventCurrentFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.readerAds.AdsHelper
import com.pince.readerAds.banner.BannerAdHelper
import com.pince.ut.ScreenUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.videolsit.PagerLayoutManager
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.IEmptyView
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

class FocusonFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    private var bannerAdHelper: BannerAdHelper? = null


    /**
     * Gives every column slot the same offsets: half of 8 dp on each side, 7 dp on top and 8 dp
     * below. Adjacent items therefore end up 8 dp apart horizontally.
     */
    class FoucusonItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val spancount = 3
            val viewLayoutPosition = layoutParams.viewLayoutPosition % spancount
            val dp = ViewUtil.dp2px(8f)
            val top = ViewUtil.dp2px(7f)
            val bot = ViewUtil.dp2px(8f)
            when (viewLayoutPosition) {
                0 -> outRect.set(dp / 2, top, dp / 2, bot)
                1 -> outRect.set(dp / 2, top, dp / 2, bot)
                else -> outRect.set(dp / 2, top, dp / 2, bot)
            }
        }
    }

    /**
     * Assigned only in createAdapter, so initView's use of it depends on createAdapter having run
     * first.
     */
    private lateinit var adapter: FollowAnchorAdapter;

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = FollowAnchorAdapter()
        return adapter
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.fetchFollowList()
    }

    override fun getPageType(): String {
        return "gz"
    }

    override fun setPageType(pageType: String) {
    }

    override fun onPageSelected() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    private lateinit var smartRefreshHelper: SmartRefreshHelper<LiveModel>


    override fun initView(rootView: View?) {
        initSubPage()
        requireView().findViewById<View>(R.id.vClose).setOnClickListener {
            onCloseClicked(it)
        }
        // The helper is created only when ads are enabled. If a load fails, the close button is
        // revealed so the user can hide the ad area.
        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper = BannerAdHelper(
                requireContext(),
                30000,
                lifecycle,
                "YOUR_BANNER_AD_ID",
                handler = object : AdsHelper.OnLoadAdSimpleHandler {
                    override fun loadFail() {
                        requireView().findViewById<View>(R.id.vClose).visibility = View.VISIBLE
                    }

                    override fun loadSuccess() {

                    }
                })
        }
        // Each reload request goes back through loadBannerAd, so it gets the same start-gated
        // delay as the first load.
        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper?.setOnReloadListener {
                loadBannerAd()
            }
            loadBannerAd()
        }
        // Only child views registered by the adapter reach onItemClick, which then dispatches on
        // the view id.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        viewModel.fetchFollowList()
        val linearLayoutManager = PagerLayoutManager(context, RecyclerView.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = adapter
            it.layoutManager = linearLayoutManager
        }
        // The container's default content is removed first. inflate with a parent attaches
        // focus_empty and returns that same container, which is why the button is looked up from
        // it.
        requireView().findViewById<CommonEmptyView>(R.id.emptyView).removeAllViews()
        val emptyLayout = LayoutInflater.from(context)
            .inflate(R.layout.focus_empty, requireView().findViewById<ViewGroup>(R.id.emptyView))
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val iEmptyView = requireView().findViewById<IEmptyView>(R.id.emptyView)
        // On each refresh the helper triggers another follow-list fetch. The loaded data or error
        // is later handed back to it by onFocusDataLoaded or onFocusDataError.
        smartRefreshHelper =
            SmartRefreshHelper(adapter, recyclerView, smartRefreshLayout, iEmptyView, 0, 0, false) {
                viewModel.fetchFollowList()
            }
        emptyLayout.findViewById<Button>(R.id.bt_focus_gotohot).setOnClickListener {
            onGotoHotClick(it)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when(newState){
                        // When scrolling stops or settles, the position of the first attached
                        // child is checked. The refresh listener is told the list is away from the
                        // top whenever that position is not 0. If the base page has no listener,
                        // nothing is reported.
                        RecyclerView.SCROLL_STATE_IDLE,RecyclerView.SCROLL_STATE_SETTLING->{
                            var firstVisibleItem=recyclerView.layoutManager?.getChildAt(0)
                            firstVisibleItem?.let {
                                var firstVisibleItemPositon= recyclerView.layoutManager?.getPosition(it)
                                getRefreshListener()?.onScrollAwayFromTop(firstVisibleItemPositon!=0)
                            }
                        }
                    }
                }
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                }
            })
    }

    /**
     * 关闭广告
     */
    private fun onCloseClicked(view: View) {
        requireView().findViewById<RelativeLayout>(R.id.rlAd).visibility =
            View.GONE
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            com.pince.game.R.id.ivCover -> {
                val liveModel = this.adapter.data[position]
                // Any value other than "1" opens the host's profile by numeric uid, and "1" enters
                // the live room.
                if (!liveModel.online_live.equals("1")) {
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome").withInt("uid", liveModel.host.uid.toInt())
                    )
                } else {
                    viewModel.enterLiveRoom(liveModel)
                }
            }
        }
    }

    /**
     * Makes sure the shared loading dialog is cancelled only once, by whichever result arrives
     * first, success or error.
     */
    private var firstLoad = true

    override fun observeLiveData() {
        super.observeLiveData()
        viewModel.getFollowListData().observe(this, {
            onFocusDataLoaded(it)
        })
        viewModel.getLoadErrorEvent().observe(this, {
            onFocusDataError(it)
        })
    }

    private fun onGotoHotClick(view: View) {
        EventBus.getDefault().post(EventCurrentFragment(1))
    }

    private fun onFocusDataLoaded(data: MutableList<LiveModel>?) {
        smartRefreshHelper.onFetchDataFinish(data)
        LogUtil.d("关注1-->"+data?.size)
        if (firstLoad) {
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }

        // The flag lives on BaseHomeSubPage and is shared across pages. It is cleared after
        // scrolling so the request is handled only once.
        if (BaseHomeSubPage.needScrollToTop) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
            BaseHomeSubPage.needScrollToTop = false
        }
        //请求成功后发送通知
        EventBus.getDefault().post(MessageEvent("stopRotation"))
    }

    private fun onFocusDataError(error: Unit?) {
        smartRefreshHelper.onFetchDataError()
        LogUtil.d("关注2")
        if (firstLoad) {
            firstLoad = false
            LoadingDialog.getInstance().cancelLoadingDialog()
        }
        EventBus.getDefault().post(MessageEvent("stopRotation"))
    }

    private fun loadBannerAd() {
        lifecycleScope.launchWhenStarted {
            delay(1000)
            // The width is the screen width in dp minus 30; for example, a 1080 px screen at 3 px
            // per dp gives 360 − 30 = 330. The coroutine waits 1 s and resumes only while the
            // fragment is at least started.
            val screenWidth = ViewUtil.px2dp(ScreenUtil.getScreenWidth())-30
            bannerAdHelper?.loadBanner(screenWidth * 1f,2.30769, requireView().findViewById<View>(R.id.bannerContainer) as ViewGroup,requireActivity())
        }

    }

}
