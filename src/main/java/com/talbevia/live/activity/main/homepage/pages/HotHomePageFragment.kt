/*
 * Drives the hot tab: a main anchor list whose header holds two horizontal recyclers, a top row
 * and a bottom row, each filled by its own view-model LiveData. Clicks on any of the three lists
 * lead to viewModel.enterRoom. Top-row gold slots on the Baidu channel are first gated behind an
 * unlock or gold-charge dialog, and the tapped slot is kept in ConstantCacha.lockPosition until
 * the unlock response arrives. Each bottom anchor triggers a user-home fetch, and the first four
 * photos of each result are cached as JSON per uid. Scrolling the main list fades the theme
 * background and reports 0 or 1 to a change listener.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.widght.MaxRecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.pince.prouter.PRouter
import com.pince.prouter.PRouterCallBack
import com.pince.readerAds.AdsHelper
import com.pince.readerAds.banner.BannerAdHelper
import com.pince.toast.ToastUtil
import com.pince.ut.ScreenUtil
import com.pince.ut.SpUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.videolsit.PagerLayoutManager
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.moudule.user.userhome.UserHomeViewModel

import java.io.Serializable

import kotlin.random.Random

import kotlinx.coroutines.delay

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *  热门 tab 页面
 */
class HotHomePageFragment : BaseHomeSubPage<HomeSubPageViewModel>(), HotAnchorAdapter.ClickCallback {

    /**
     * Main list adapter, assigned only in createAdapter; initView, onEvent and gotoRoom all read
     * it, so createAdapter must run before any of them.
     */
    private lateinit var adapter: HotAnchorAdapter

    /**
     * Stays null unless ConstantCacha.isAdShowTotal was true during initView, which is why every
     * use goes through a safe call.
     */
    private var bannerAdHelper: BannerAdHelper? = null


    /**
     * Both are created in initView, and the LiveData observers and onEvent write to or read them,
     * so none of those may run before initView.
     */
    private lateinit var adapterTop: HotAnchorAdapter
    private lateinit var adapterBottom: HotAnchorAdapter

    private var switchView: View? = null
    private var topRecycler: MaxRecyclerView? = null
    private var bottomRecycler: MaxRecyclerView? = null
    /**
     * Photos of the most recent user-home result, at most four entries; each new result overwrites
     * it.
     */
    var photoList: List<PhotoOrVideoBeen>? = null


    /**
     * Each click handler sets this to 0 before entering a room, and gotoRoom only passes the
     * combined anchor list when it is 0.
     */
    private var position = 0


    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter = HotAnchorAdapter()
        return adapter
    }


    override fun observeLiveData() {
        super.observeLiveData()
        // Null Switch values are ignored; otherwise isSwitchs alone picks VISIBLE or GONE.
        viewModel.switchLiveData().observe(this, androidx.lifecycle.Observer<Switch> { s ->
            if (s != null) {
                switchView?.visibility =
                    if (s.isSwitchs) View.VISIBLE else View.GONE
            }
        })
        viewModel.topListLiveData().observe(this, androidx.lifecycle.Observer<List<LiveModel>> {
            adapterTop.setNewData(it)
        })
        viewModel.bottomListLiveData().observe(this, androidx.lifecycle.Observer<List<LiveModel>>
        {
            // setNewData replaces the bottom list first, so the loop below walks only the new
            // entries.
            adapterBottom.setNewData(it)
            for (i in 0 until adapterBottom.data.size) {
                // One fetch is made per bottom anchor. Each result arrives through
                // userHomeLiveData below and is cached under that anchor's uid.
                getUserHomeViewModel().loadUserHome(adapterBottom.data[i].host.uid.toInt())
            }
        })

        // The lock slot is reset to -1 first, so the unlock observer cannot act on a slot chosen
        // before the refresh; the lists are refreshed and then reloaded.
        viewModel.refreshSignalLiveData().observe(this, androidx.lifecycle.Observer {
            ConstantCacha.lockPosition = -1
            viewModel.refreshLists()
            viewModel.loadData()
        })

        // Acts only while a top slot (1 or 2) is pending from onTopItemClick. Example:
        // lockPosition 2, hasLockNum 1, times 3 leads to unlockPosition(2); hasLockNum 2 reloads
        // instead; with times 0 and hasLockNum 1 nothing happens. unlockTimes is kept for the next
        // top click.
        viewModel.unlockLiveData().observe(this, androidx.lifecycle.Observer {
            unlockTimes = it.times
            val hasLockNum = it.hasLockNum
            if (ConstantCacha.lockPosition == 1 || ConstantCacha.lockPosition == 2) {
                //当 2 坑位都有主播 才重新拉列表
                if (hasLockNum == 2) {
                    viewModel.loadData()
                } else if (unlockTimes > 0) {
                    viewModel.unlockPosition(ConstantCacha.lockPosition)
                }
            }
        })

        getUserHomeViewModel().userHomeLiveData.observe(this,
            androidx.lifecycle.Observer { homePageModel ->
                if(homePageModel != null ){
                    // Trims to the first four photos: a result with 6 photos keeps indices 0 to 3,
                    // one with 3 keeps all 3.
                    photoList = if (homePageModel.photo.size >= 4) homePageModel.photo.subList(0,4) else homePageModel.photo
                    var photoJson: String = Gson().toJson(
                        photoList
                    )
                    // Stored in the "momentConfig" preferences under the uid, replacing any
                    // earlier entry for the same anchor.
                    SpUtil.get("momentConfig")
                        .put(homePageModel.uid.toString(), photoJson)
                }
            })
    }

    /**
     * Loads the page data and broadcasts START_REFRESH_LIVE; refreshData reuses this, so a manual
     * refresh posts the event too.
     */
    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadData()
        EventBus.getDefault().post(MessageEvent("START_REFRESH_LIVE"))
    }

    override fun onResume() {
        super.onResume()
        // On the Baidu channel the lists are refreshed on every resume, not only on first load.
        if (ChannelUtil.isBaiduChannel()) {
            viewModel.refreshLists()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, so events are received for
        // the fragment's whole lifetime, even while its view is gone.
        registEventBus(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // "refresh" only reloads data. The other message merges all three lists and enters a
        // random room.
        if (messageEvent.message.equals("refresh")) {
            viewModel.loadData()
        } else if (messageEvent.message.equals("RANDOEM_ENTER_LIVING_OPENAUTUMN")) {
            //开启金秋，随机进入一直直播间
            var dataAll = mutableListOf<LiveModel>()
            // Top entries without a host are dropped, while bottom and main entries are added
            // unfiltered. Example: 2 hosted top entries, 3 bottom and 10 main give 15 entries, and
            // nextInt picks an index from 0 to 14.
            dataAll.addAll(adapterTop.data.filter { it.host != null } )
            dataAll.addAll(adapterBottom.data)
            dataAll.addAll(adapter.data)
            // With an empty merge nothing happens and isOpenGoldAutumn is left unchanged.
            if (dataAll.isNotEmpty()){
                EnvironmentConfig.isOpenGoldAutumn = true
                val index = Random.nextInt(0, dataAll.size)
                val item = dataAll[index]
                viewModel.enterRoom(item)
            }
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.loadData()
    }

    /**
     * Only the top and bottom adapters are resumed and paused here; the main adapter is not
     * included.
     */
    fun resumeAdapters() {
        adapterBottom.resume()
        adapterTop.resume()
    }

    /**
     * A single instance is reused, so showGoldChargeDialog checks isAdded and the fragment tag
     * before showing it again.
     */
    val goldChargeDialog = GoldChargeDialog()

    /**
     * Stays -1 until the first unlock response; onTopItemClick treats any value of 0 or below as
     * no free unlocks and shows the gold-charge dialog instead.
     */
    private var unlockTimes: Int = -1
    fun pauseAdapters() {
        adapterBottom.pause()
        adapterTop.pause()
    }

    /**
     * The scroll listener calls this with 1 once the list is scrolled past the fade threshold and
     * with 0 otherwise.
     */
    interface ChangeListener {
        fun onPositionChanged(position: Int)
    }

    fun setChangeListener(changeListener: ChangeListener) {
        this.mChangeListener = changeListener
    }

    var mChangeListener: ChangeListener? = null


    val themeConfig = ThemeConfig()


    private fun loadBannerAd() {
        // launchWhenStarted runs the block only while the fragment is at least started; it waits a
        // second and then asks for a banner sized from the screen height in dp minus 30. The
        // reload listener calls this again.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            val screenHeight = ScreenUtil.getScreenHeight()

            val ruleHeight: Int = ViewUtil.px2dip(screenHeight) - 30
            bannerAdHelper?.loadBanner(
                ruleHeight.toFloat(),
                2.30769,
                requireView().findViewById(R.id.bannerContainer),
                requireActivity()
            )
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        requireView().findViewById<View>(R.id.vClose).setOnClickListener { v: View ->
            onCloseClicked(
                v
            )
        }
        // The helper is created before the reload listener is set below; without it the safe calls
        // would do nothing.
        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper = BannerAdHelper(requireContext(), 30000, this.getLifecycle(), "YOUR_BANNER_AD_SLOT_ID", false, object : AdsHelper.OnLoadAdSimpleHandler {
                override fun onAdReady() {
                    requireView().findViewById<View>(R.id.vClose).visibility = View.VISIBLE
                }

                override fun onAdClicked() {}
            })

        }

        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper?.setOnReloadListener { loadBannerAd() }
            loadBannerAd()
         }

        // The loading dialog is shown here, before the lists are set up.
        LoadingDialog.getInstance().showLoadingDialog(activity, "")
        val layoutManager = PagerLayoutManager(context, RecyclerView.HORIZONTAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager

        val inflater = LayoutInflater.from(context)
        // The header is inflated against the list for its layout params and added to the main
        // adapter below. Its two recyclers are looked up from it directly.
        val headerView = inflater.inflate(
            R.layout.layout_hot_page_header, requireView().findViewById(
                R.id.recycler_view
            ), false
        )

        topRecycler = headerView.findViewById(R.id.recyclertop)

        // The background views are shown only with the theme open; their alpha is adjusted later
        // by the scroll listener.
        if (ThemeConfig.isOpenTheme) {
            requireView().findViewById<SimpleWebpView>(R.id.webp_back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
            requireView().findViewById<SimpleWebpView>(R.id.webp_back)?.loadRes(R.drawable.hot_back)
            requireView().findViewById<SimpleWebpView>(R.id.webp_back)?.setAutoPlay(true)
        }else{
            requireView().findViewById<SimpleWebpView>(R.id.webp_back).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
        viewModel.initPageData()

        val layoutManagerTop = PagerLayoutManager(context, RecyclerView.HORIZONTAL)
        topRecycler?.layoutManager = layoutManagerTop
        adapterTop = HotAnchorAdapter()
        // Type codes 0, 1 and 2 tell the top, bottom and main adapters apart.
        adapterTop.setTypeCode(0)
        adapterTop.bindToRecyclerView(topRecycler)

        bottomRecycler = headerView.findViewById(R.id.recyclerbottom)
        val layoutManagerbottom = PagerLayoutManager(context, RecyclerView.HORIZONTAL)
        this.bottomRecycler?.layoutManager = layoutManagerbottom
        adapterBottom = HotAnchorAdapter()
        adapterBottom.bindToRecyclerView(bottomRecycler)
        adapterBottom.setTypeCode(1)

        adapter.bindToRecyclerView(requireView().findViewById(R.id.recycler_view))
        // Once the header is added, the top and bottom rows are part of the main list and scroll
        // with it.
        adapter.addHeaderView(headerView)
        adapter.setTypeCode(2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(GridItemDecoration())
        adapter.setClickCallback(this)
        //子view点击
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                onCoverChildClick(view, position)
            }

        adapterTop.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                onTopItemClick(position)
            }

        adapterBottom.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                onBottomItemClick(position)
            }


        // All three adapters observe the fragment lifecycle.
        lifecycle.addObserver(adapterTop)
        lifecycle.addObserver(adapterBottom)
        lifecycle.addObserver(adapter)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            // 第一个可见项相对列表顶部的滚动距离
            fun getFirstItemOffset(recyclerView: RecyclerView): Int {
                // Only a LinearLayoutManager gives a value; any other manager yields 0. The
                // estimate assumes equal item sizes: first 2, height 600 and top -100 give
                // 2*600+100 = 1300.
                val lm = recyclerView.layoutManager ?: return 0
                if (lm is LinearLayoutManager) {
                    val first = lm.findFirstVisibleItemPosition()
                    val view = lm.findViewByPosition(first)
                    return first * view!!.height - view.top
                }
                return 0
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                // The first attached child gives the first visible adapter position; the refresh
                // listener is told whether the list has left position 0.
                var firstChild = recyclerView.layoutManager?.getChildAt(0)
                if (firstChild != null) {

                    var firstVisibleItem = recyclerView.layoutManager?.getPosition(firstChild)
                    refreshListener?.onScrollChanged(firstVisibleItem != 0)
                }

                firstChild = recyclerView.layoutManager?.getChildAt(0)
                if (null != firstChild) {
                    val firstVisibleItem = recyclerView.layoutManager?.getPosition(firstChild)
                    refreshListener?.onScrollChanged(firstVisibleItem != 0)
                    var scroll = getFirstItemOffset(recyclerView)
                    // Past an offset of 1500, or once the first visible item is not the header,
                    // the background is fully hidden. Otherwise it fades linearly: an offset of
                    // 600 gives alpha 1 - 600/1500 = 0.6.
                    if (scroll > 1500 || firstVisibleItem!! >= 1) {
                        requireView().findViewById<ImageView>(R.id.iv_back).alpha = 0f
                        requireView().findViewById<SimpleWebpView>(R.id.webp_back).alpha = 0f
                        mChangeListener?.onPositionChanged(1)
                    } else {
                        val ralpha = 1 - scroll / 1500.0f
                        requireView().findViewById<ImageView>(R.id.iv_back).alpha = ralpha
                        requireView().findViewById<SimpleWebpView>(R.id.webp_back).alpha = ralpha
                        mChangeListener?.onPositionChanged(0)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            }
        })
        viewModel.onViewInitialized()

    }


    private fun onCloseClicked(view: View) {
        // Hides the whole ad container rather than only the banner.
        requireView().findViewById<RelativeLayout>(R.id.rlAd).setVisibility(View.GONE)
    }

    //点击封面
    private fun onCoverChildClick(view: View, position: Int) {
        // Only taps on the cover view enter a room; other child views are ignored.
        if (view.id == com.pince.game.R.id.ivCover) {
            val model = adapter.data[position]
            this.position = 0
            viewModel.enterRoom(model)
        }
    }

    // 进入直播间的点击回调，点击顶部区域
    private fun onTopItemClick(position: Int) {
        // Entries without a host ignore the tap completely.
        val model = adapterTop.data[position]
        if (model.host != null) {
            this.position = 0
            if (ChannelUtil.isBaiduChannel()) {
                // The gate applies only to gold anchors in slots 0 and 1 for non-manager users,
                // and it needs userInfo to be non-null. The slot is stored one-based, so tapping
                // position 1 sets lockPosition 2, which the unlock observer recognises.
                if (model.isGold && !UserInfoManager.userInfo!!.isManager && (position == 0 || position == 1)) {
                    ConstantCacha.lockPosition = position + 1
                    if (unlockTimes > 0) {
                        showUnlockDialog()
                    } else {
                        showGoldChargeDialog()
                    }
                    return
                }
            }

            // An ungated entry clears any pending lock before entering the room.
            ConstantCacha.lockPosition = -1
            viewModel.enterRoom(model)
        }
    }

    //点击底部
    private fun onBottomItemClick(position: Int) {
        val model = adapterBottom.data[position]
        this.position = 0
        viewModel.enterRoom(model)
    }

    override fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // 传递主播集合
        val dataAll = mutableListOf<LiveModel>()
        // The merged list includes top entries without a host, unlike the one built in onEvent.
        if (this.position == 0) {
            dataAll.addAll(adapterTop.data)
            dataAll.addAll(adapterBottom.data)
            dataAll.addAll(adapter.data)
        }

        // mutableListOf gives an ArrayList, which satisfies the Serializable cast for ROOM_LIST;
        // "rm" matches getSourceType.
        ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").
        withParcelable("liveModel", data.liveModel).
        withSerializable("entenModel", data.enterModel).
        withSerializable("fromType", "rm").
        withSerializable("ROOM_LIST", dataAll as Serializable).
        let { PRouter.route(context, it, object : PRouterCallBack {}) }

    }


    private fun showGoldChargeDialog() {
        // Both checks prevent a second show while the dialog is attached or another fragment holds
        // the tag.
        if (!goldChargeDialog.isAdded && supportFM.findFragmentByTag("GoldCharge") == null) {
            this.goldChargeDialog.show(supportFM, "GoldCharge")
        }
    }

    private fun showUnlockDialog() {
        CommonTipDialog.newInstance(
            "",
            "您可以免费解锁一个VIP主播，是否现在解锁？", true, "确定"
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDialogPositiveClick(
                dialog: DialogFragment, any: Any
            ) {
                // Uses the slot stored by onTopItemClick; the result comes back through
                // unlockLiveData, which either reloads or unlocks again.
                viewModel.unlockPosition(ConstantCacha.lockPosition)
            }

            override fun onDialogNegativeClick(
                dialog: DialogFragment, any: Any
            ) {
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
            }
        })
            .show(supportFM)
    }


    /**
     * A refresh goes through lazyFetcher, so it both reloads data and posts START_REFRESH_LIVE.
     */
    override fun refreshData() {
        this.lazyFetcher(null)
    }

    override fun onFirstItemVisible(position: Int) {
        ToastUtil.show(context,"前面没有了，请往右滑呦")
    }

    override fun getSourceType(): String = "rm"

    override fun onValueReceived(value: String) {
    }

    override fun onEmptyResult(){
    }
    /**
     * Scoped to this fragment and created on its first use, which is the observer registration in
     * observeLiveData.
     */
    private val userHomeViewModelLazy = lazy {
        ViewModelProviders.of(this).get(UserHomeViewModel::class.java)
    }

    private fun getUserHomeViewModel(): UserHomeViewModel {
        return userHomeViewModelLazy.value
    }
    override fun requestLayoutId(): Int =R.layout.layout_refresh_hot_home

}
