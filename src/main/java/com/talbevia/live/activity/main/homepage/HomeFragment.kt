/*
 * Runs the home screen, which keeps a follow page and a hot page in two separate containers and
 * switches between them by visibility instead of replacing fragments. Config and daily-draw
 * results arrive through the view model's LiveData. Their observers store values in shared static
 * holders and show or hide banner views. Room entry is a chain: a tap on the gift animation asks
 * GoRoomViewModel for a room, that room goes to EnterRoomVm, and EnterRoomVm's result opens the
 * viewer room route. EventBus and UserStatusMonitor subscriptions are set up in onCreate and
 * initView and released in onDestroy. The events they deliver can reset the tab, refresh the
 * last-room strip or reload config.
 */
package com.talbevia.live.activity.main.homepage

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.activity.main.homepage.pages.FocusonFragment
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.homepage.pages.HotHomePageFragment
import com.talbevia.live.activity.main.homepage.pages.MkfRoomFragment
import com.talbevia.live.event.EventCurrentFragment
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.json.JsonUtil
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.ut.SpUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.vm.GoRoomViewModel
import com.galmeto.base.widget.CompatWebView
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.base.widget.SignView
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.live.room.dialog.WxBindWxDialog
import java.io.File
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import web.WebDialogFragment

class HomeFragment : BaseFragment<HomeSubPageViewModel>(), View.OnClickListener {

    /**
     * Scoped to this fragment and created on first use, so the room lookup and the enter-room flow
     * share the fragment's lifecycle.
     */
    private val goRoomViewModel by lazy {
        ViewModelProviders.of(this).get(GoRoomViewModel::class.java)
    }

    /**
     * Assigned in initData; calling refreshHotPage, reloadHotPage or showRefreshState before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var hotHomePageFragment: HotHomePageFragment
    lateinit var focusonFragment: FocusonFragment
    lateinit var makeFriendsFragment: MkfRoomFragment

    /**
     * Read and written only through the accessors below; switchTab and onEvent change the visible
     * page without touching it.
     */
    private var currentTab = 1

    private val enterRoomVm by lazy {
        ViewModelProviders.of(this).get(EnterRoomVm::class.java)
    }

    fun setCurrentTab(tab: Int) {
        currentTab = tab
    }

    fun getCurrentTab() = currentTab

    private var refreshListener: RefreshListener? = null

    /**
     * Only an account switch matters here: it reloads config so the observers below refresh the
     * cached values for the new user, while login and logout are ignored.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {

        override fun onLogin(loginModel: LoginModel) {

        }

        override fun onLoginOut() {

        }

        override fun onSwitch(loginData: LoginModel) {
            viewModel.loadConfig()
        }


    }

    override fun observeLiveData() {
        // A later response with the flag false hides a banner that an earlier response showed.
        viewModel.dailyDrawLiveData.observe(this, Observer { bean ->
            if (bean.isShowDailyDraw) {
                showDailyDraw()
            } else {
                mainWebpView.visibility = View.GONE
            }
        })
        viewModel.configLiveData.observe(this, Observer {
            EnvironmentConfig.sGoldenAutumnBean.href = it.golden_autumn_card.href
            // The flag lives on EnvironmentConfig, not on this fragment, so this warm-up runs only
            // for the first config that arrives while it is still true, even if config reloads on
            // an account switch.
            if (EnvironmentConfig.isFirstOpen) {
                EnvironmentConfig.isFirstOpen = false
                // A WebView built on the application context and never added to a layout preloads
                // the card page, so its DOM storage, database and app cache fill before the user
                // opens it; the cache is cleared first.
                var webview = CompatWebView(mContext.applicationContext)
                webview.clearCache(true)
                //cache settings
                webview.settings.domStorageEnabled = true
                webview.settings.setDatabaseEnabled(true)
                webview.settings.setAppCacheEnabled(true)
                val diskCache: String = mContext.cacheDir.absolutePath + File.separator + "web_cacha"
                webview.settings.setAppCachePath(diskCache)
                // Appends the app id and chanic as the query parameters app and tune, after a '?'.
                webview.loadUrl("${it.golden_autumn_card.href}?app=${BaseApplication.appId}&tune=${BaseApplication.chanic}")
            }
            // The step list is stored as JSON only when non-empty, so an empty list leaves earlier
            // stored steps in place; the step and first-in-room flag are cached whenever wxGuide
            // is present.
            it.wxGuide?.let { wxGuide ->
                wxGuide.config?.let { config ->
                    if (config.size > 0) {
                        var configStr = JSON.toJSONString(config)
                        SpUtil.of(SPConstant.NewAccount.spName).put(SPConstant.NewAccount.KEY_CONFIG_STEP, configStr)
                    }
                }
                ConstantCacha.newPersonClaimPhase = wxGuide.step
                ConstantCacha.newPersonIsFirstInRoom = it.enterRoomFlag
            }
        })

        // Last link of the room-entry chain: the viewer room opens with the live model, the enter
        // model and an empty room list, and a null emission does nothing.
        enterRoomVm.entenModelLiveData.observe(this, Observer {
            it?.run {
                val roomlist = arrayListOf<String>()
                val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel",
                            liveModel
                        )
                        .withSerializable("entenModel",
                            entenModel
                        )
                        .withSerializable("ROOM_LIST",
                            roomlist
                        )
                PRouter.navigation(requireContext(), postcard, null)
            }
        })

        // Middle link: the room picked by getSuitRoom goes straight to EnterRoomVm, and a null
        // result does nothing.
        goRoomViewModel.liveRoomListLiveData.observe(this, Observer {
            it?.also { roomModel ->
                enterRoomVm.startEnterRoom(roomModel)
            }
        })
    }

    var pagerTitleViews = arrayListOf<ScaleTransitionPagerTitleView>()

    fun refreshHotPage() {
        hotHomePageFragment.refresh()
    }

    fun reloadHotPage() {
        hotHomePageFragment.reload()
    }

    /**
     * Passing null clears the listener; setRefreshListenerNonNull writes the same field but
     * rejects null at compile time.
     */
    fun setRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }

    fun getRefreshListener() = refreshListener

    fun setRefreshListenerNonNull(listener: RefreshListener) {
        this.refreshListener = listener
    }

    fun onPageRefresh() {

    }

    override fun initData(argments: Bundle?) {

        hotHomePageFragment = HotHomePageFragment()
        focusonFragment = FocusonFragment()
        makeFriendsFragment = MkfRoomFragment()

        // Both pages stay attached in their own containers, so each keeps its scroll position and
        // loaded data across tab changes; commitAllowingStateLoss lets the add run even after
        // state is saved.
        getSupportFM().beginTransaction()
                .add(com.xindong.chat.app.R.id.flFollow, focusonFragment, "focusonFragment")
                .commitAllowingStateLoss()
        getSupportFM().beginTransaction()
                .add(com.xindong.chat.app.R.id.flHot, hotHomePageFragment, "hotHomePageFragment")
                .commitAllowingStateLoss()

        // Starts on the hot tab, matching the default currentTab of 1 and the state that onEvent
        // restores.
        switchTab(1)

        signView.setOnCallback(object : SignView.CallBackSign {
            override fun openSignWeb() {

                this@HomeFragment.showSignInDialog()

            }

            override fun signOver() {
                viewModel.onSignOver()
            }

        })

    }

    /**
     * Shown through childFragmentManager, so the dialog is tied to this fragment.
     */
    fun showSignInDialog() {
        val t = WebTransportModel()
        t.url = WebUrlConfig.SIGN_IN
        val fragment = WebDialogFragment.newInstance()
        fragment.setWebTransportModel(t)
        fragment.show(childFragmentManager)
    }

    override fun onResume() {
        super.onResume()

        // The last visited room is read again on every resume, so a room saved elsewhere appears
        // when the user returns; the strip shows only when the JSON is non-empty and isShow, which
        // defaults to true, is set.
        val lastLiveRoomString = SpUtil.of("lastliveRoome").getString("room", "")
        val isShow = SpUtil.of("lastliveRoome")
                .getBoolean("isShow", true)
        LogUtil.debug("lastLive $lastLiveRoomString")
        if (!TextUtils.isEmpty(lastLiveRoomString) && isShow) {
            val model = JsonUtil.fromJson(
                lastLiveRoomString,
                LiveModel::class.java
            )
            lastLiverRoom.setData(model, getSupportFM())
            // The strip gets its data at once but becomes visible 300 ms later, through the view's
            // message queue.
            lastLiverRoom.postDelayed({
                lastLiverRoom.visibility = View.VISIBLE
            }, 300L)
        } else {
            lastLiverRoom.visibility = View.GONE
        }

        signView.refresh()
    }

    override fun initView(rootView: View?) {
        lifecycle.addObserver(pre_add)
        adjustStatusBarHeight()
        pre_add.setUid(UserInfoManager.userId.toString())

        // A user with is_tourist == 1 gets WxBindWxDialog; anyone else, including when user info
        // is null, starts the room lookup whose result feeds the observers above.
        lottieNewAccountGift.setOnClickListener {
            val userInfo = UserInfoManager.getUserInfo()
            if (userInfo?.is_tourist == 1) {
                WxBindWxDialog().show(parentFragmentManager, "wx")
            } else {
                goRoomViewModel.getSuitRoom()
            }

        }

        viewModel.loadConfig()
        // Paired with the same register call in onDestroy, which passes false.
        UserStatusMonitor.register(userStatusListener, true)

        tvFollow.setOnClickListener {
            switchTab(0)
        }
        tvHot.setOnClickListener {
            switchTab(1)
        }
    }

    /**
     * For 0 the follow page shows, and for 1 the hot page; the active title gets color_4a5260 at
     * 20sp, the other gets color_504a5260 at 18sp; any other value changes nothing.
     */
    fun switchTab(tab: Int){
        when(tab){
            0->{
                tvFollow.setTextColor(mContext.resources.getColor(R.color.color_4a5260))
                tvHot.setTextColor(mContext.resources.getColor(R.color.color_504a5260))
                tvFollow.setTextSize(20f)
                tvHot.setTextSize(18f)
                flFollow.visibility=View.VISIBLE
                flHot.visibility=View.GONE
            }
            1->{
                tvFollow.setTextColor(mContext.resources.getColor(R.color.color_504a5260))
                tvHot.setTextColor(mContext.resources.getColor(R.color.color_4a5260))
                tvFollow.setTextSize(18f)
                tvHot.setTextSize(20f)
                flFollow.visibility=View.GONE
                flHot.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Sizes the spacer view to the real status bar height so content starts below it; the cast
     * requires its parent to be a RelativeLayout.
     */
    private fun adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val parms = view_home_status.layoutParams as RelativeLayout.LayoutParams
            parms.height = StatusBarUtil.getStatusBarHeight(activity)
            view_home_status.layoutParams = parms
        }
    }

    /**
     * Showing plays the animation in a loop from the newaccount asset folder; hiding also cancels
     * the animation.
     */
    private fun setNewAccountAnimation(lottieView: LottieAnimationView, show: Boolean) {
        if (show) {
            lottieView.visibility = View.VISIBLE
            lottieView.setImageAssetsFolder("newaccount")
            lottieView.setAnimation("newaccount.json")
            lottieView.loop(true)
            lottieView.playAnimation()
        } else {
            lottieView.visibility = View.GONE
            lottieView.cancelAnimation()
        }
    }

    /** The pages report scrolling away from the top; MainActivity shows that as its refresh state. */
    interface RefreshListener {
        /**
         * Both default methods below forward to this one, so an implementer needs to override only
         * onRefreshStateChanged.
         */
        fun onRefreshStateChanged(refreshing: Boolean)
        fun onScrollChanged(awayFromTop: Boolean) = onRefreshStateChanged(awayFromTop)
        fun onScrollAwayFromTop(awayFromTop: Boolean) = onRefreshStateChanged(awayFromTop)
    }

    /** While MainActivity shows the refresh state, a Home-tab tap refreshes the shown page. */
    fun showRefreshState() = BaseHomeSubPage.setRefreshPage(if (flHot.visibility == View.VISIBLE) hotHomePageFragment else focusonFragment)

    /**
     * With no page set, a Home-tab tap no longer refreshes anything.
     */
    fun hideRefreshState() = BaseHomeSubPage.setRefreshPage(null)

    /**
     * Both buttons go through onClick below, which tells them apart by view identity.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        ivSearch.setOnClickListener(this)
        ivService.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v) {
            ivSearch -> {

                // While isXBCharge is set and isReCharge is not, the search button opens the
                // first-charge dialog instead of search.
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    var firstChargeDialog = FirstChargeDialog()
                    firstChargeDialog.show(childFragmentManager)
                } else {
                    PRouter.route(requireContext(), "/search/search")
                }
            }
            // The statistic call ignores both its result and errors; the chat then opens with the
            // user's id, nickname and avatar, which are null if no user info exists, plus phone
            // brand, build version, app id and channel.
            ivService -> {
                //点击客服 lxkf
                ReposityManager.getInstance().obtain<UserReposity>(UserReposity::class.java)
                    .liveListStatistics(UserInfoManager.userId, "3", "lxkf").subscribe({}, {})
                val user = UserInfoManager.getUserInfo()
                CustomerserviceManager.getInstance().startChat(
                    context?.applicationContext,
                    user?.uid,
                    user?.nickname,
                    user?.avatar,
                    "",
                    "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(),
                    "平台 ${BaseApplication.appId}渠道 ${BaseApplication.chanic}"
                )
            }
            else -> {

            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_home
    }


    /**
     * Any EventCurrentFragment forces the hot-tab look of switchTab(1); with the default thread
     * mode it runs on the posting thread, so posters must be on the main thread because views are
     * touched.
     */
    @Subscribe
    public fun onEvent(event: EventCurrentFragment) {
        tvFollow.setTextColor(mContext.resources.getColor(R.color.color_504a5260))
        tvHot.setTextColor(mContext.resources.getColor(R.color.color_4a5260))
        tvFollow.setTextSize(18f)
        tvHot.setTextSize(20f)

        flFollow.visibility = View.GONE
        flHot.visibility = View.VISIBLE
    }


    /**
     * Registering here and unregistering in onDestroy ties the subscription to the fragment's
     * whole life rather than to its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registEventBus(this)
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Guards against the synthetic view lookup returning null once the view is gone.
        if (signView != null) {
            signView.stopTimer()
        }
        UserStatusMonitor.register(userStatusListener, false)
        super.onDestroy()
    }


    /**
     * Acts only on START_REFRESH_LIVE, and refreshes the strip only when isShown is true, which
     * also requires every ancestor to be visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshLast(messageEvent: MessageEvent) {
        if (messageEvent.message.equals("START_REFRESH_LIVE")) {
            LogUtil.debug("refresh_last")
            if (lastLiverRoom.isShown) {
                lastLiverRoom.refresh()
            }
        }
    }

    /**
     * Each true emission of the daily-draw flag calls this again, so the banner reloads, the click
     * listener is replaced and the "mrhl" statistic is sent once more; a tap records point 18 and
     * opens the flower-draw page with burType 18.
     */
    fun showDailyDraw() {
        LogUtil.debug("refresh_DAILY_DRAW")
        mainWebpView.loadRes(R.drawable.day_lucy)
        mainWebpView.setAutoPlay(true)
        mainWebpView.setOnClickListener {
            BuryPointHelper.buryStatistic(18)
            val t = WebTransportModel()
            t.url = WebUrlConfig.FLOWER_DRAW
            t.burType = 18
            val dailyDraw = WebDialogFragment.newInstance()
            dailyDraw.setWebTransportModel(t)
            dailyDraw.show(childFragmentManager)
        }
        ReposityManager.getInstance().obtain<UserReposity>(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.userId, "2", "mrhl").subscribe({}, {})
    }


}
