/*
 * Runs the signed-in main screen: a four-page pager (home, moments, conversations, me) with a
 * bottom tab bar, plus the app-wide setup that needs a logged-in user. Setup is split across
 * hooks. onActivityCreateStart starts the SDKs and the IM login. initView builds the pages, tabs
 * and privacy dialog. setViewData fires one-shot view-model requests whose results observeLiveData
 * turns into dialogs, ConstantCacha flags and navigation. The fields refreshing and rotateAnimator
 * are shared by HomeFragment's refresh listener, the tab clicks and the stopRotation event.
 * onDestroy undoes the IM, user-status and EventBus registrations.
 */
package com.talbevia.live.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.talbevia.live.R
import com.talbevia.live.activity.book.NewMomentFragment
import com.talbevia.live.activity.main.homepage.HomeFragment
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.talbevia.live.dialog.YouthModeDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.hapi.player.video.list.ListEngineManager
import com.pince.beautify.BeautifyManager
import com.pince.beautify.BeautyConfig
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.game.GameImManager
import com.pince.logger.LogUtil
import com.pince.moment.dynamic.DynamicPageVm
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.OsInfoUtil
import com.pince.ut.SpUtil
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.CommonPagerAdapter
import com.galmeto.base.bean.InLocalAccountBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.WebViewDailog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.ThemeConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.RoomStartCheckHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.helper.soundpool.MediaManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.DarkModeManager
import com.galmeto.base.utils.GoldAnchorHelper
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SocketIOUtilsNew
import com.galmeto.biz.login.ProtocolAgainTipDialog
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.bzupdate.UpdateHelper
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.emoji.EmotionHelper
import com.galmeto.im.IMManager
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.galmeto.live.room.maotai.MaotaiHelper
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.conv.ConversationListFragment
import com.galmeto.module.entrance.RootFragment
import com.galmeto.moudule.user.MeFragment
import com.galmeto.moudule.user.vip.ViewPagerSlide
import com.snail.antifake.jni.EmulatorDetectUtil
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import com.tencent.rtmp.TXLiveBase
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 主页
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/main/main")
class MainActivity : BaseActivity<MainViewModel>(), BaseDialogFragment.BaseDialogListener {

    /**
     * Built in initView from fragments, so it is only valid after initView has run.
     */
    private lateinit var pageAdapter: CommonPagerAdapter


    /**
     * Assigned in initView before any tab click listener is attached; every click handler calls
     * into momentFragment, so the handlers rely on that order.
     */
    lateinit var fmHome: HomeFragment
    lateinit var roomFragment: RootFragment
    lateinit var momentFragment: NewMomentFragment

    /**
     * Mirrors HomeFragment's refresh state, but only while pager page 0 is showing. onHomeClick
     * reads it to decide whether to spin the home icon.
     */
    private var refreshing = false
    /**
     * Home-icon spin created in onHomeClick and null until the first spin. It is cancelled by the
     * other tab clicks, by the end of a home refresh and by the stopRotation event.
     */
    private var rotateAnimator: ObjectAnimator? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Pager pages in order: 0 home, 1 moments, 2 conversations, 3 me. These indices must match the
     * selectTab cases and the currentItem values set by the click handlers.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    /**
     * One instance is reused for every gated home click, and onHomeClick checks isAdded so it is
     * never shown twice at once.
     */
    private val firstChargeDialog = FirstChargeDialog()//首充尊享

    /**
     * Lazy, so the activity-scoped ViewModel is created only on the first page change that reads
     * dynamicPageVm.
     */
    private val dynamicPageLazy: Lazy<DynamicPageVm> = lazy { ViewModelProviders.of(this).get(DynamicPageVm::class.java) }
    val themeConfig = ThemeConfig()

    /**
     * Registered with IMManager in initView and removed in onDestroy. On success it compares the
     * app's user id with the IM session's user. On a mismatch it clears the MaotaiHelper and
     * new-person ConstantCacha state, opens login with a tip and logs out. Example: app uid 1001
     * and IM user "1002" take the reset path.
     */
    private var imLoginCallback = object : TIMCallBack {
        override fun onSuccess() {
            IMManager.joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID)
            // With no login model the id becomes the text "null", so the comparison below fails
            // unless IM reports that same text.
            val uid = UserInfoManager.getLoginModel()?.uid?.toString() ?: "null"
            val timLoginUid = TIMManager.getInstance().getLoginUser()
            LogUtil.d("im login 账号对比--> $uid---$timLoginUid")
            if (uid != timLoginUid) {
                MaotaiHelper.reset()
                ConstantCacha.newPersonClaimPhase = 0
                ConstantCacha.watchLiveCountTime = -1
                ConstantCacha.watchLiveTouchXuanXiu = false
                ConstantCacha.newPersonIsFirstInRoom = 1
                PRouter.navigation(this@MainActivity, ARouter.getInstance().build("/login/login").withString("tip", "IM登录异常，请重新登录"))
                EnvironmentConfig.onLogout(1)
            }
        }

        // Any IM login error shows the SDK's description and code, opens login and closes this
        // screen.
        override fun onError(code: Int, desc: String?) {
            ToastUtil.showToast(AppCache.getContext(), "$desc\n错误码： $code")
            PRouter.navigation(this@MainActivity, "/login/login")
            finish()
        }
    }

    /**
     * Registered in setViewData and removed in onDestroy. An account switch re-runs the invite and
     * youth-mode checks, and a logout closes this screen.
     */
    private val userStatusListener = object : UserStatusMonitor.UserStatusListener {
        override fun onLogin(loginModel: LoginModel) {

        }

        override fun onSwitch(loginData: LoginModel) {
            checkAccountDialogs()
        }

        override fun onLoginOut() {
            finish()
        }
    }

    /**
     * Every observer is tied to this activity's lifecycle. Most of them skip null values, so a
     * failed request just shows nothing.
     */
    override fun observeLiveData() {
        viewModel.getMUpdateModel().observe(this, Observer {
            it?.let {
                UpdateHelper.init(this, packageName + ".fileProvider").showUpdate(it, false)
            }
        })

        viewModel.getMuSwitcModelLiveData().observe(this, Observer {
            it?.let {
                // onResume reads this flag to decide whether to run an extra recharge check.
                ConstantCacha.isXBCharge = it.isSwitchs()
            }
        })

        // Stores the tune and buy flags, then always runs checkAccountDialogs; the trailing elvis
        // also runs it when the value is null. When the tune is on, it looks up the current user
        // in a stored JSON list of accounts. If the user is missing, or the list is absent, and
        // isBuy is 0, a guide dialog appears after 4000 ms.
        viewModel.getMGuideMaotaiModelLiveData().observe(this, Observer {
            it?.apply {
                ConstantCacha.isMaotaiTune = isMaotaiTune()
                ConstantCacha.isBuy = isBuy()
                checkAccountDialogs()

                if (ConstantCacha.isMaotaiTune) {

                    val json = SpUtil.getSp(SPConstant.MaoTai.spName).getString(SPConstant.MaoTai.KEY_HAS_SHOW)
                    // The stored text may not parse to a list; accountList is then null and need
                    // stays true.
                    val accountList = JSONArray.parseArray(json, InLocalAccountBean::class.java)
                    var need = true
                    accountList?.let {
                        need = accountList.find { inLocalAccountBean ->
                            inLocalAccountBean.getAccount() == UserInfoManager.getUserId().toString()
                        } == null
                    }

                    // Example: user 1001 is absent from the list and isBuy is 0, so the guide
                    // appears; if isBuy is 1, nothing is shown.
                    if (need && ConstantCacha.isBuy == 0) {

                        // lifecycleScope cancels the coroutine when the activity is destroyed, so
                        // the delayed show cannot run on a dead fragment manager.
                        this@MainActivity.lifecycleScope.launch {
                            delay(4 * 1000)
                            val dialog = GuideMaotaiDialog()
                            dialog.show(supportFragmentManager, "guideMaotaiDialog")
                        }
                    }
                }
            } ?: checkAccountDialogs()
        })

        viewModel.isRecharge().observe(this, Observer {
            it?.apply {
                // This flag, together with isFirstRechargeGuide, gates the home tab in onHomeClick
                // and onPageSelected.
                ConstantCacha.isReCharge = isRecharge()
            }
        })

        // The sign-in data from initSign is handed straight to the dialog's factory.
        viewModel.getMSignLiveData().observe(this, Observer {
            it?.let {
                SignDialog.newInstance(it).show(getSupportFM())
            }
        })

        // Result of enterRoom, which onNewIntent triggers. It opens the viewer room with an empty
        // room list.
        viewModel.getEnterRoomLiveData().observe(this, Observer {
            it?.let {
                val roomList = ArrayList<LiveModel>()
                PRouter.navigation(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withParcelable("liveModel", it.liveModel)
                        .withSerializable("entenModel", it.enterModel)
                        .withSerializable("ROOM_LIST", roomList), null)

            }
        })

        viewModel.getMActiveLiveData().observe(this, Observer {
            it?.let {
                ActiveDialog.newInstance(it).show(getSupportFM())
            }
        })

        viewModel.getUserInfoLiveData().observe(this, Observer {
        })

        // Example: a count of 3 shows the badge and 0 hides it.
        viewModel.getUnReadMsgLiveData().observe(this, Observer {
            val vUnReadMsg = findViewById<View>(R.id.vUnReadMsg)
            vUnReadMsg.visibility = if (it!! > 0) View.VISIBLE else View.GONE
        })

        // Stores the gift type app-wide. For types 1 and 2 it opens the socket with the user id
        // and token, but only if it is not yet authed. Any other value leaves the socket as it is.
        viewModel.getSwitchGiftLiveData().observe(this, Observer {
            LogUtil.d("ws socket是否需要使用：$it")
            ConstantCacha.GIFT_TYPE = it!!
            if (it == 1 || it == 2) {
                if (SocketIOUtilsNew.getInstance().getAuthed().not()) {
                    SocketIOUtilsNew.getInstance().onCreateSocket("${UserInfoManager.getUserId()}", UserInfoManager.getUserToken())
                }
            }
        })

        // The tip appears only when the switch value is false and the device is detected as an
        // emulator. Confirming opens login from the current top activity, logs out and closes this
        // screen.
        viewModel.getIsEmulatorLiveData().observe(this, Observer {
            if (!it && EmulatorDetectUtil.isEmulator(this)) {
                CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定").setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        PRouter.navigation(ActivityManager.getInstance().currentActivity(), "/login/login")
                        EnvironmentConfig.onLogout(1)
                        finish()
                    }
                }).show(getSupportFM())
            }
        })

        // The beauty switch decides whether the home tab is shown at all.
        viewModel.getBeatuyLiveData().observe(this, Observer {
            if (it.isSwitchs()) {
                (findViewById<LinearLayout>(R.id.llHome)).visibility = View.VISIBLE
            } else {
                (findViewById<LinearLayout>(R.id.llHome)).visibility = View.GONE
            }
        })

    }

    /**
     * Starts the SDKs that need the logged-in user, then starts the IM login last through initIm.
     */
    override fun onActivityCreateStart() {
        super.onActivityCreateStart()
        LogUtil.d("MainActivity --- onActivityCreateStart")
        EmotionHelper.getInstance().init()
        // If either the key or the group id is blank, the customer-service SDK is started with a
        // null config instead.
        if (TextUtils.isEmpty(EnvironmentConfig.ZHICHI_APP_KEY)
                || TextUtils.isEmpty(EnvironmentConfig.ZHICHI_GROUP_ID)) {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), null)
        } else {
            CustomerserviceManager.getInstance().init(AppCache.getContext(), EnvironmentConfig.ZHICHI_APP_KEY, EnvironmentConfig.ZHICHI_GROUP_ID)
        }
        //线上崩溃
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false)
        // Crash reports are tagged with the user id, or with the text "null" when no login model
        // exists.
        CrashReport.setUserId(UserInfoManager.getLoginModel()?.uid?.toString() ?: "null")

        MediaManager.init(AppCache.getContext())
        TXLiveBase.getInstance().setLicence(AppCache.getContext(), EnvironmentConfig.TX_LICENCE, EnvironmentConfig.TX_KEY)

        // The IM module gets its static host from EnvironmentConfig, the same value the user-info
        // provider below returns.
        IMManager.setSdkConfig(object : SdkConfig() {
            override fun getStaticHost(): String {
                return EnvironmentConfig.STATIC
            }

        })
        initIm()
    }

    /**
     * The provider reads UserInfoManager on each call, so the IM module always sees the current
     * login. Fallbacks are uid "null", empty nickname, avatar and sig, and level 1. onNewIntent
     * calls this again, which repeats the IM login.
     */
    private fun initIm() {
        IMManager.setUserinfoProvider(object : UserinfoProvider {
            override fun getUserId(): String {
                return UserInfoManager.getLoginModel()?.uid?.toString() ?: "null"
            }

            override fun getNickname(): String {
                return UserInfoManager.getUserInfo()?.nickname ?: ""
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()?.avatar ?: ""
            }

            override fun getUserSig(): String {
                return UserInfoManager.getLoginModel()?.sig ?: ""
            }

            override fun getLevel(): Int {
                return UserInfoManager.getUserInfo()?.level ?: 1
            }

            override fun getStaticHost(): String {
                return EnvironmentConfig.STATIC
            }
        })
        IMManager.getInstance().login(applicationContext)
    }

    /**
     * Each new intent repeats the IM login. If the intent carries a "liveModel" list whose first
     * entry has a host uid, it asks the view model to enter that room. Only the first entry is
     * used, and the room opens through the enter-room observer.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.e("im login start onNewIntent")
        initIm()

        if (intent == null) return
        val liveModelList = intent.getParcelableArrayListExtra<LiveModel>("liveModel") ?: return
        if (!TextUtils.isEmpty(liveModelList[0].getHost().getUid())) {
            viewModel?.run {
                viewModel?.enterRoom(liveModelList[0])
            }
        }
    }


    /**
     * The license path is used only if the cached file exists and is longer than 16 bytes;
     * otherwise an empty path is set. The preview resolution is 640x480 and the output is
     * 1280x720.
     */
    fun initBeauty() {
        val path = application.cacheDir.absolutePath + File.separator + "sensearlic" + File.separator + "SenseAR_Android.lic"
        val licfile = File(path)
        val beautyConfig = BeautyConfig()
        LogUtil.d("path--> $path")
        if (licfile.exists() && licfile.length() > 16) {
            beautyConfig.setLicensePath(path)
        } else {
            beautyConfig.setLicensePath("")
        }
        beautyConfig.setPreviewResolution("640x480")
        beautyConfig.setOutputResolution("1280x720")

        //美颜环境初始化
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.BRAND.lowercase(Locale.getDefault()).contains("vivo")) && !(Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.BRAND.lowercase(Locale.getDefault()).contains("oppo"))) {
            // Reached only on API 25 and up, and not for vivo or oppo brands below API 26.
            // Example: API 25 vivo is skipped, API 25 on other brands runs, and API 26 vivo runs.
            // When skipped, IS_BEAUTY_INIT keeps its previous value.
            EnvironmentConfig.IS_BEAUTY_INIT = BeautifyManager.init(this, beautyConfig)
        }
    }

    override fun onReady() {

    }

    /**
     * Written only by the home refresh listener; onHomeClick reads it through isRefreshing.
     */
    fun setRefreshing(value: Boolean) {
        this.refreshing = value
    }

    fun isRefreshing(): Boolean {
        return refreshing
    }

    /**
     * Lets other code swap in or clear the spin that the tab clicks and stopRotaon cancel.
     */
    fun setRotateAnimator(value: ObjectAnimator?) {
        this.rotateAnimator = value
    }

    fun getRotateAnimator(): ObjectAnimator? {
        return this.rotateAnimator
    }

    /**
     * Reading this property creates the lazy ViewModel on first use.
     */
    private val dynamicPageVm: DynamicPageVm get() = dynamicPageLazy.value


    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Builds the screen: system bars, privacy dialog, first view-model requests, pager pages, tab
     * clicks, lucky-draw dialog and IM login callback. The fragments must exist before the refresh
     * listener and click handlers, since both use them.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        StatusBarUtil.transparentStatusBar(this)
        // Only devices with a navigation bar drop the translucent navigation flag.
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // Accepting saves the privacy time under the protocol key, then clears the show flag and
        // resets the time to "0". Declining opens a second dialog whose accept does the same and
        // dismisses the first. Declining that second dialog sets nothing, so the prompt stays due.
        if (EnvironmentConfig.privacyDialogShow) {
            val d = ProtocolTipDialog.TipBuild()
                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            // The time is saved before it is reset; the other order would store
                            // "0".
                            SpUtil.getSp(SPConstant.Protocol.spName).put(SPConstant.Protocol.KEY_PROTOCAL, EnvironmentConfig.privacysc_update_time)
                            EnvironmentConfig.privacyDialogShow = false
                            EnvironmentConfig.privacysc_update_time = "0"
                        }

                        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                            val protocolAgain = ProtocolAgainTipDialog.TipBuild().setListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(againDialog: DialogFragment, any: Any) {
                                    SpUtil.getSp(SPConstant.Protocol.spName).put(SPConstant.Protocol.KEY_PROTOCAL, EnvironmentConfig.privacysc_update_time)
                                    EnvironmentConfig.privacyDialogShow = false
                                    EnvironmentConfig.privacysc_update_time = "0"
                                    // The outer dialog parameter is used here, not againDialog, so
                                    // it is the first tip that closes.
                                    dialog.dismiss()
                                }
                            }).build()
                            protocolAgain.show(getSupportFM())
                        }
                    }).build()
            d.show(getSupportFM())
        }
        //更新
        viewModel.update()
        // Together with the line above, these four calls start the update, sign-in, resource and
        // config requests that observeLiveData handles.
        viewModel.initSign()
        viewModel.getResources()
        viewModel.getConfig()
        //游戏
        window.setBackgroundDrawable(null)
        // Paired with GameImManager.release in onDestroy.
        GameImManager.init()
        fmHome = HomeFragment()
        roomFragment = RootFragment()
        momentFragment = NewMomentFragment()

        // Ignored unless the pager is on page 0, and repeated values are dropped by comparing with
        // refreshing. True swaps the home label to the refresh text and shows the refresh state.
        // False restores the live label, cancels the spin and hides the refresh state.
        fmHome.setRefreshListener(object : HomeFragment.RefreshListener {
            override fun onRefreshStateChanged(value: Boolean) {
                if ((findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem != 0) {
                    return
                }

                if (isRefreshing() == value) return
                setRefreshing(value)
                if (value) {
                    (findViewById<TextView>(R.id.tvHome)).text = "刷新"
                    fmHome.showRefreshState()
                } else {
                    (findViewById<TextView>(R.id.tvHome)).text = "直播"
                    getRotateAnimator()?.cancel()
                    fmHome.hideRefreshState()
                }
            }
        })

        // The order added here fixes the page indices 0 to 3 used throughout.
        fragments.add(fmHome)
        fragments.add(momentFragment)
        fragments.add(ConversationListFragment())
        fragments.add(MeFragment())
        (findViewById<ViewPagerSlide>(R.id.mainPager)).offscreenPageLimit = fragments.size
        // The offscreen limit set above equals the page count (4), so all pages stay in memory
        // once created.
        pageAdapter = CommonPagerAdapter(fragments, getSupportFM())
        (findViewById<ViewPagerSlide>(R.id.mainPager)).adapter = pageAdapter
        (findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem = 1
        // The page is set before the change listener is attached, so onPageSelected does not fire
        // for it. The tab highlight is therefore set by hand, and setPageVisible is not called for
        // this first page.
        selectTab(1)
        (findViewById<ViewPagerSlide>(R.id.mainPager)).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // While the first-recharge guide is on and the user has not recharged, selecting page
            // 0 only re-highlights tab 1 and returns. The pager position itself is not changed
            // here.
            override fun onPageSelected(position: Int) {
                LogUtil.d("onPageSelected--> $position")
                if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge && position == 0) {
                    selectTab(1)
                    return
                }
                selectTab(position)
                if (position == 1) {
                    // Sends a moments-view statistic. Both result handlers are empty, so failures
                    // are ignored.
                    ReposityManager.getInstance().getRepo(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(), "1", "moment").subscribe({}, {})
                }
                // Only page 1 is reported as visible; every other page reports false.
                dynamicPageVm.setPageVisible(position == 1)
            }
        })
        (findViewById<LinearLayout>(R.id.llHome)).setOnClickListener { onHomeClick(it) }
        (findViewById<LinearLayout>(R.id.llActive)).setOnClickListener { onActiveClick(it) }
        (findViewById<LinearLayout>(R.id.llMessage)).setOnClickListener { onMessageClick(it) }
        (findViewById<LinearLayout>(R.id.llMe)).setOnClickListener { onMeClick(it) }
        // Logins flagged for the lucky draw get a web dialog with the lucky-draw URL as its
        // argument.
        UserInfoManager.getLoginModel()?.let {
            if (it.isIsluckydraw) {
                var webViewDailog = WebViewDailog()
                var bundle = Bundle()
                bundle.putString("fragmentData", WebUrlConfig.LUCKY_TOAST)
                webViewDailog.arguments = bundle
                webViewDailog.show(getSupportFM(), "WebViewDailog")

            }
        }
        // True registers the callback; onDestroy passes false to remove it.
        IMManager.getInstance().registerLoginCallback(imLoginCallback, true)
    }

    /**
     * While the first-recharge guide is on and the user has not recharged, this only shows the
     * recharge dialog. Otherwise the page switch runs inside GoldAnchorHelper's callback, so it
     * happens only if the helper calls it. If a refresh is active, the click is marked as manual,
     * and the tab theme also spins the home icon.
     */
    private fun onHomeClick(v: View) {
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!firstChargeDialog.isAdded) {
                firstChargeDialog.show(getSupportFragmentManager())
            }
            return
        }
        momentFragment.onMainTabClick()
        GoldAnchorHelper.checkBaiduShowRechargeDialog({
            (findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem = 0
            bounceView(findViewById<LinearLayout>(R.id.llHome))
            if (isRefreshing()) {
                BaseHomeSubPage.setClickHomeTabManual(true)
                if (ThemeConfig.isTabTheme){
                    LogUtil.d("旋转开始")

                    // A new animator replaces the field on each click. Both the end and cancel
                    // listeners put the icon back at 0 degrees.
                    rotateAnimator = ObjectAnimator.ofFloat(findViewById<SimpleWebpView>(R.id.ivHomeAnimation), "rotation", 0F, 359F)
                    rotateAnimator?.addListener(object :AnimatorListenerAdapter(){
                        override fun onAnimationEnd(animation: Animator) {
                            (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).rotation=0F
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).rotation=0F
                        }
                    })
                    rotateAnimator?.duration = 500
                    rotateAnimator?.interpolator = LinearInterpolator()
                    // Six repeats mean seven 500 ms turns, so the spin lasts 3500 ms unless it is
                    // cancelled first.
                    rotateAnimator?.repeatCount = 6
                    rotateAnimator?.repeatMode = ValueAnimator.RESTART
                    rotateAnimator?.start()
                }

            }
        })
    }

    /**
     * Notifies the moments page twice (moment tab and main tab), records statistic 44, moves to
     * page 1 and stops any home spin.
     */
    private fun onActiveClick(v: View) {
        momentFragment.onMomentTabClick()
        momentFragment.onMainTabClick()
        BuryPointHelper.buryStatistic(44)
        (findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem = 1
        bounceView(findViewById<LinearLayout>(R.id.llActive))
        rotateAnimator?.cancel()
    }

    /**
     * Moves to page 2; the highlight and unread refresh come from onPageSelected.
     */
    private fun onMessageClick(v: View) {
        momentFragment.onMainTabClick()
        (findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem = 2
        bounceView(findViewById<LinearLayout>(R.id.llMessage))
        rotateAnimator?.cancel()
    }

    /**
     * Moves to page 3 and stops any home spin.
     */
    private fun onMeClick(v: View) {
        momentFragment.onMainTabClick()
        (findViewById<ViewPagerSlide>(R.id.mainPager)).currentItem = 3
        bounceView(findViewById<LinearLayout>(R.id.llMe))
        rotateAnimator?.cancel()
    }

    /**
     * A pending invite wins: invite info present, auid non-empty and not "0", and is_jylive 1.
     * That shows the invite dialog, clears the last room and skips the youth check. Otherwise the
     * youth dialog shows once per calendar day for non-new anchors. Today's date is stored before
     * the comparison, so a second call on the same day takes the else branch.
     */
    private fun checkAccountDialogs() {
        if (UserInfoManager.getLoginModel()?.jyInviteInfo != null && !TextUtils.isEmpty(UserInfoManager.getLoginModel()?.jyInviteInfo?.auid) && !UserInfoManager.getLoginModel()?.jyInviteInfo?.auid.equals("0") && UserInfoManager.getLoginModel()?.jyInviteInfo?.is_jylive == 1) {
            InviteRoomDialog().show(getSupportFM())
            SpUtil.getSp("lastliveRoome").put("room", "")
            return
        }
        //未成年人模式
        var lastOpen = SpUtil.getSp("youth").getString("openTime", "2019-11-28")
        // Dates are compared as yyyy-MM-dd text, so any time later on the same day gives an equal
        // string.
        var todayTime = SimpleDateFormat("yyyy-MM-dd").format(Date())
        LogUtil.d("lastOpen $lastOpen  todayTime $todayTime")
        SpUtil.getSp("youth").put("openTime", todayTime)
        val isNewAnchor = UserInfoManager.getLoginModel()?.isNewX ?: false
        if (lastOpen != todayTime) {
            // On a new day, isNewAnchorTJ runs only when the youth dialog is dismissed by a click.
            // On later calls the same day it runs at once, and it assumes a login model is
            // present.
            if (!isNewAnchor) {
                YouthModeDialog.getInstance().show(getSupportFM())

                YouthModeDialog.getInstance().setClickDismiss(object : YouthModeDialog.ClickDismiss {
                    override fun onClickDismiss() {
                        UserInfoManager.getLoginModel()?.isNewAnchorTJ()
                    }
                })
            }
        } else {
            if (!isNewAnchor) {
                UserInfoManager.getLoginModel()!!.isNewAnchorTJ()
            }
        }

        // The last-room entry is cleared on both paths.
        SpUtil.getSp("lastliveRoome").put("room", "")
    }

    /**
     * Scales the tab from 80% back to full size on both axes together over 500 ms.
     */
    private fun bounceView(v: View) {
        val scalY = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1f)
        val scalX = ObjectAnimator.ofFloat(v, "scaleX", 0.8f, 1f)

        val set = AnimatorSet()
        set.play(scalX).with(scalY)
        set.duration = 500
        set.start()
    }

    /**
     * First sets the status bar: dark mode keeps the default icon color, and light mode adds the
     * light-status-bar flag for dark icons. Then, for indices 0 to 3, it resets all tabs and
     * highlights one: animated icon shown, static icon hidden, label darkened. Any other index
     * changes only the flags.
     */
    private fun selectTab(index: Int) {
        if (DarkModeManager.isDarkMode()){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }else{
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        when (index) {
            0 -> {
                //直播
                resetTabs()
                (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.ivHomeUn)).visibility = View.GONE
                (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).loadRes(R.drawable.botmenu_btn_live_a)
                (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).setAutoPlay(true)

                (findViewById<TextView>(R.id.tvHome)).setTextColor(resources.getColor(R.color.color_4a5260))
            }
            1 -> {
                //动态
                resetTabs()
                (findViewById<SimpleWebpView>(R.id.ivActiveAnimation)).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.ivActiveUn)).visibility = View.GONE
                (findViewById<SimpleWebpView>(R.id.ivActiveAnimation)).loadRes(R.drawable.botmenu_btn_moments_a)
                (findViewById<SimpleWebpView>(R.id.ivActiveAnimation)).setAutoPlay(true)

                (findViewById<TextView>(R.id.tvActive)).setTextColor(resources.getColor(R.color.color_4a5260))
            }
            // The messages tab also refreshes the unread-message helper each time it is selected.
            2 -> {
                //消息
                UnreadMsgHelper.getInstance().refresh()
                resetTabs()
                (findViewById<SimpleWebpView>(R.id.ivMessagenAnimation)).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.ivMessageUn)).visibility = View.GONE
                (findViewById<SimpleWebpView>(R.id.ivMessagenAnimation)).loadRes(R.drawable.botmenu_btn_new_a)
                (findViewById<SimpleWebpView>(R.id.ivMessagenAnimation)).setAutoPlay(true)
                (findViewById<TextView>(R.id.tvMessage)).setTextColor(resources.getColor(R.color.color_4a5260))
            }

            3 -> {
                //我的
                resetTabs()
                (findViewById<SimpleWebpView>(R.id.ivMeAnimation)).visibility = View.VISIBLE
                (findViewById<ImageView>(R.id.ivMeUn)).visibility = View.GONE
                (findViewById<SimpleWebpView>(R.id.ivMeAnimation)).loadRes(R.drawable.botmenu_btn_me_a)
                (findViewById<SimpleWebpView>(R.id.ivMeAnimation)).setAutoPlay(true)
                (findViewById<TextView>(R.id.tvMe)).setTextColor(resources.getColor(R.color.color_4a5260))
            }
        }
    }

    /**
     * Puts every tab in its unselected state and hides the home refresh icon. It also covers the
     * organize tab views, which have no page in the pager.
     */
    fun resetTabs() {
        (findViewById<ImageView>(R.id.ivFootBack)).setBackgroundResource(R.color.color_main_back)
        (findViewById<ImageView>(R.id.ivHomeRefresh)).visibility = View.GONE
        (findViewById<SimpleWebpView>(R.id.ivHomeAnimation)).visibility = View.GONE
        (findViewById<SimpleWebpView>(R.id.ivActiveAnimation)).visibility = View.GONE
        (findViewById<SimpleWebpView>(R.id.ivOrganizeAnimation)).visibility = View.GONE
        (findViewById<SimpleWebpView>(R.id.ivMessagenAnimation)).visibility = View.GONE
        (findViewById<SimpleWebpView>(R.id.ivMeAnimation)).visibility = View.GONE
        (findViewById<ImageView>(R.id.ivHomeUn)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.ivActiveUn)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.ivOrganizeUn)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.ivMessageUn)).visibility = View.VISIBLE
        (findViewById<ImageView>(R.id.ivMeUn)).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tvHome)).setTextColor(resources.getColor(R.color.color_acacac))
        (findViewById<TextView>(R.id.tvActive)).setTextColor(resources.getColor(R.color.color_acacac))
        (findViewById<TextView>(R.id.tvOrganize)).setTextColor(resources.getColor(R.color.color_acacac))
        (findViewById<TextView>(R.id.tvMessage)).setTextColor(resources.getColor(R.color.color_acacac))
        (findViewById<TextView>(R.id.tvMe)).setTextColor(resources.getColor(R.color.color_acacac))
    }

    /**
     * Registers the user-status listener and sends the start-up requests whose results
     * observeLiveData handles. It also registers with EventBus for stopRotaon and sets several
     * show-once preference flags to true.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userStatusListener, true)
        viewModel.requestUserConfig()
        viewModel.requestEmulatorSwitch()
        viewModel.requestGiftSwitch()
        viewModel.requestXbChargeSwitch()
        viewModel.requestMaotaiGuide()
        viewModel.requestActive()
        viewModel.requestBeautySwitch()
        viewModel.requestLiveSwitch()
        viewModel.requestRoomConfig()
        viewModel.requestUserInfo()
        viewModel.requestGameConfig()
        viewModel.requestGuildInfo()
        EventBus.getDefault().register(this)

        RoomStartCheckHelper(this).check()
        SpUtil.getSp("lastliveRoome").put("isShow", true)
        SpUtil.getSp("fortifiedDialog").put("isShow", true)
        SpUtil.getSp("flowerNoticeDialog").put("isShow", true)
        SpUtil.getSp("sendMsgFloat").put("isShow", true)
        SpUtil.getSp(SPConstant.User.spName).put("yiyuanbixin", true)
        // The gift-shell flag changes only when the field is non-empty. Example: "1" gives true,
        // "0" gives false, and an empty value leaves the current setting.
        if (!TextUtils.isEmpty(UserInfoManager.getLoginModel()!!.room_show_newshell)) {
            EnvironmentConfig.isUseGiftShell = UserInfoManager.getLoginModel()!!.room_show_newshell == "1"
        }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.d("生命周期 onStart")
    }

    /**
     * Refreshes user, unread, account, task, notice and activity data and starts online reporting,
     * which onPause stops. When isXBCharge is on and the user has not recharged, checkRecharge
     * runs a second time. If the login has the adolescent flag, youth mode opens on every resume.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d("im login 账号对比--> ${UserInfoManager.getLoginModel()?.uid?.toString() ?: "null"}---${TIMManager.getInstance().getLoginUser()}")
        viewModel.refreshUserInfo()
        viewModel.refreshUnreadMsg()
        viewModel.refreshAccount()
        viewModel.refreshTask()
        viewModel.refreshNotice()
        viewModel.startOnlineReport()
        viewModel.checkRecharge()
        viewModel.refreshActivity()
        if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
            viewModel.checkRecharge()
        }
        if (UserInfoManager.getLoginModel()!!.isOpenAdolescent) {
            PRouter.navigation(this, "/Youth/YouthModeActivity")
        }
        UnreadMsgHelper.getInstance().refresh()
        LogUtil.d("生命周期 onResume")
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopOnlineReport()
        LogUtil.d("生命周期 onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.d("生命周期 onStop")
    }

    /**
     * Removes the registrations made in initView and setViewData before the base class tears down,
     * then releases the game IM started in initView.
     */
    override fun onDestroy() {
        UserStatusMonitor.register(userStatusListener, false)
        IMManager.getInstance().registerLoginCallback(imLoginCallback, false)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        GameImManager.release()
        LogUtil.d("生命周期 onDestroy")
    }

    /**
     * Back first leaves a full-screen list player. Otherwise the task moves to the background
     * instead of finishing, so this activity stays alive.
     */
    override fun onBackPressed() {
        val player = ListEngineManager.getCurrentPlayer()
        if (player != null && player.isFullScreen()) {
            player.exitFullScreen()
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.d("生命周期 onRestart")
    }

    /**
     * Runs on the main thread and needs the EventBus registration from setViewData. Cancelling
     * triggers the animator's cancel listener, which puts the icon back at 0 degrees.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopRotaon(messageEvent: MessageEvent) {
        if (messageEvent.getMessage().equals("stopRotation")) {
            LogUtil.d("停止旋转")
            rotateAnimator?.cancel()
        }
    }

    /**
     * Kept empty to satisfy the dialog-listener interface; the dialogs shown here use their own
     * listeners.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {

    }

}
