/*
 * Runs the login screen, which offers platform, phone and tourist login, all gated by an agreement
 * checkbox whose state is saved under "isAgreeProtocol" in the "protocolConfig" preferences.
 * setViewData injects the route extras, wires the click handlers and asks the view model for an
 * update check and two switch configs. observeLiveData registers the login result listener, which
 * shows and hides the loading dialog and, on success, either returns to the caller or records the
 * login in EnvironmentConfig and navigates to "/main/main". loginType controls both the layout and
 * what back does. A shared HideRunnable hides a loading dialog that is still showing three seconds
 * after resume.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.lib_multi_share.PlatformType
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.renovace2.RenovaceException
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.MainThreadHelper
import com.pince.ut.SpUtil
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.Utility
import com.galmeto.bzupdate.UpdateHelper
import com.tencent.tauth.Tencent
import web.WebActivity

/**
 * Route opened through ARouter or PRouter; the "tip" and "type" extras reach the fields below only
 * after the inject call in setViewData.
 */
@Route(path = "/login/login")
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener, LoginTipDialog.CallBack {
    /**
     * Created in setViewData and shared by the checkbox listener and checkAgreeThen, which both
     * check isAdded so the dialog is never shown twice at once.
     */
    lateinit var loginTipDialog: LoginTipDialog
    /**
     * One shared instance, so removeCallbacks in onPause and onResume cancels the same pending
     * post.
     */
    private val hideRunnable = HideRunnable()
    /**
     * Stays empty until ARouter injects it; when it is non-empty, setViewData shows its text in a
     * tip dialog.
     */
    @JvmField @Autowired(name = "tip")
    var tipContent: String = ""

    /**
     * Value 1 shows the back button, hides tourist login and makes a successful login return
     * through onBackPressed; value 0 makes back exit the whole app.
     */
    @JvmField @Autowired(name = "type")
    var loginType: Int = 0

    /**
     * onLoginStart shows the loading dialog, and both the success and failure paths hide it again.
     */
    override fun observeLiveData() {
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener{
            override fun onLoginSuccess(loginData: LoginModel) {
                hideLoadDialog()

                // With type 1, onBackPressed reaches super because loginType is not 0, so the user
                // returns to the screen that opened login.
                if (loginType == 1){
                    onBackPressed()
                }else{
                    LogUtil.debug("im login --onLoginSuccess ${loginData.uid}")
                    // Looked up by name only to test whether it is already in the activity stack;
                    // Class.forName throws if the class cannot be loaded.
                    val mainActivityClass = Class.forName("com.talbevia.live.activity.main.MainActivity")
                    LogUtil.e("im login  --> start")
                    // The file provider authority is built from packageName, for example "com.x"
                    // gives "com.x.fileProvider".
                    UpdateHelper.init(this@LoginActivity, "$packageName.fileProvider").checkUpdate()
                    hideLoadDialog()
                    // If the main screen already exists, the previous session is ended with
                    // onLogout(1) before onLogin and this activity is not finished here; otherwise
                    // it logs in, navigates and finishes.
                    if (ActivityManager.getInstance().hasActivity(mainActivityClass)) {
                        LogUtil.e("im login  --> has")
                        EnvironmentConfig.onLogout(1)
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginActivity, "/main/main")
                    } else {
                        LogUtil.e("im login  --> no")
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginActivity, "/main/main")
                        finish()
                    }
                }
            }

            override fun onLoginFailed(e: Throwable) {

                LogUtil.debug("im login --onLoginFailed ")
                // Only a RenovaceException with code 500 gets the dialog; every other error, of
                // any type, becomes a toast built by Utility.getErrMsg.
                if (e is RenovaceException) {
                    // Code 500 shows a tip dialog with no cancel button telling new users to log
                    // in first through WeChat or QQ, because one-tap phone login only works for
                    // accounts with a bound phone.
                    if (e.getCode() == 500) {
                        CommonTipDialog.TipBuild()
                                .setTittle("提示")
                                .setContent("您好，您是尊贵的新用户，请您使用微信或QQ进行首次登录，手机一键登陆仅支持已绑定手机号的用户登录，感谢您的理解")
                                .isNeedCancelBtn(false)
                                .build()
                                .show(supportFM)
                    } else {
                        ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                    }
                } else {
                    ToastUtil.show(this@LoginActivity, Utility.getErrMsg(e.message))
                }
                hideLoadDialog()
            }

            override fun onLoginStart() {
                LogUtil.debug("im login --onLoginStart")
                showLoadDialog("")
            }
        })

        // Fed by viewModel.checkUpdate in setViewData; a null value is ignored.
        viewModel.getUpdateLiveData().observe(this, Observer<UpDataModel?> {

            // 升级app 消息
            if (it != null) {
                UpdateHelper.init(this, "$packageName.fileProvider").showUpdate(it, false)
            }
        })
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // On Lollipop and later the content is laid out behind a transparent status bar; older
        // versions fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        loginTipDialog = LoginTipDialog()
        // Must run before loginType and tipContent are read below, or their defaults of 0 and ""
        // would apply.
        ARouter.getInstance().inject(this)
        if (loginType == 1) {
            findViewById<ImageView>(R.id.ivBack).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ivLoginTourist).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        findViewById<LinearLayout>(R.id.loginByWeixin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ivLoginPhone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ivLoginTourist).setOnClickListener(this)
        // Returning true consumes long presses on the root view.
        mRootView.setOnLongClickListener { true }
        // Every toggle is saved. Unchecking shows the tip dialog unless it is already added, and
        // each state change is reported with its own statistic id.
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { _, isChecked ->
            SpUtil.get("protocolConfig").putBoolean("isAgreeProtocol", isChecked)
            if (isChecked) {
                findViewById<ImageView>(R.id.ivTipAgree).visibility = View.GONE
                BuryPointHelper.buryStatistic(8)
                Tencent.setIsPermissionGranted(true)
            } else {
                if (!loginTipDialog.isAdded) {
                    loginTipDialog.show(supportFragmentManager)
                    loginTipDialog.setCallBack(this)
                }
                BuryPointHelper.buryStatistic(9)
            }
        }
        findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener(this)
        val uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.land_video_new_x264)
        viewModel.checkUpdate()
        if (!TextUtils.isEmpty(tipContent)) {
            CommonTipDialog.TipBuild()
                    .setTittle("")
                    .setContent(tipContent)
                    .isNeedCancelBtn(false)
                    .build()
                    .show(supportFM)
        }

        // When the "privacyPolicy" switch is true, the box is restored from the saved value; when
        // it is false, agreement is assumed. Setting isChecked fires the listener above only if
        // the state changes, so restoring true onto an unchecked box saves true again.
        viewModel.getSwitchConfig("privacyPolicy", LifeCircleCall<Boolean>(this) {
            if (it) {
                val isAgreeProtocol = SpUtil.get("protocolConfig").getBoolean("isAgreeProtocol", false)
                findViewById<CheckBox>(R.id.cbAgree).isChecked = isAgreeProtocol
                if (isAgreeProtocol) {
                    Tencent.setIsPermissionGranted(true)
                }
            } else {
                findViewById<CheckBox>(R.id.cbAgree).isChecked = true
                Tencent.setIsPermissionGranted(true)
            }
        })

        if (loginType != 1) {
            // Tourist login is shown only when the "touristlogin" switch is true; with type 1 this
            // request is skipped and the entry stays hidden.
            viewModel.getSwitchConfig("touristlogin", LifeCircleCall<Boolean>(this) {
                findViewById<LinearLayout>(R.id.ivLoginTourist).visibility = if (it) View.VISIBLE else View.GONE
            })
        }
    }

    /**
     * 同意按钮选择状态
     */
    fun isAgreeChecked() = findViewById<CheckBox>(R.id.cbAgree).isChecked

    /**
     * The clicked view is identified by comparing it with fresh findViewById lookups, one branch
     * per registered view.
     */
    override fun onClick(v: View) {

        if (v == findViewById<LinearLayout>(R.id.loginByWeixin)) {
            checkAgreeThen {
                BuryPointHelper.buryStatistic(12)
                // The result arrives through the listener set in observeLiveData, and loginType is
                // passed along with it.
                viewModel.loginByPlatform(this, PlatformType.WEIXIN, loginType)
            }
        } else if (v == findViewById<LinearLayout>(R.id.ivLoginPhone)) {
            checkAgreeThen {
                val postcard = ARouter.getInstance().build("/login/loginbyphone")
                        .withInt("type", loginType)

                PRouter.navigate(this, postcard)
            }
        } else if (v == findViewById<LinearLayout>(R.id.ivLoginTourist)) {
            // A true result lets the tourist login go ahead; false shows a "clicked too fast"
            // toast instead.
            if (Utility.checkFastDoubleClick()) {// 防止连续点击
                checkAgreeThen {
                    BuryPointHelper.buryStatistic(16)
                    viewModel.touristLogin()
                }
            } else {
                ToastUtil.show(AppCache.getContext(), "点的太快了")
                LogUtil.e("点的太快了")
            }
        } else if (v == findViewById<TextView>(R.id.tvUserPrivate)) {
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "隐私政策"
            // A locale country of "CN" picks the Ch URL, and any other country, including an empty
            // one, picks the Hk URL.
            if (resources.configuration.locale.country == "CN") {
                webTransportModel.url = WebUrlConfig.privacyscCh
            } else {
                webTransportModel.url = WebUrlConfig.privacyscHk
            }
            // Gives the page the current agreement state.
            webTransportModel.isReadProtocol = findViewById<CheckBox>(R.id.cbAgree).isChecked
            WebActivity.start(this, webTransportModel)
        } else if (v == findViewById<TextView>(R.id.tvUserAgreement)) {
            val webTransportModel = WebTransportModel()
            webTransportModel.title = "用户协议"
            if (resources.configuration.locale.country == "CN") {
                webTransportModel.url = WebUrlConfig.lanprotocolscCh
            } else {
                webTransportModel.url = WebUrlConfig.lanprotocolscHk
            }
            webTransportModel.isReadProtocol = findViewById<CheckBox>(R.id.cbAgree).isChecked
            WebActivity.start(this, webTransportModel)
        }
    }

    /**
     * Runs the action only when the box is checked; otherwise it shows the tip dialog, and the
     * action is dropped rather than kept to run later.
     */
    private fun checkAgreeThen(function: () -> Unit) {
        if (isAgreeChecked()) {
            function.invoke()
        } else {
            if (!loginTipDialog.isAdded) {
                loginTipDialog.show(supportFragmentManager)
                loginTipDialog.setCallBack(this@LoginActivity)
            }
        }
    }

    /**
     * Type 0 exits the whole app through ActivityManager; any other type goes back normally.
     */
    override fun onBackPressed() {
        LogUtil.debug("onBackPressed")
        if (loginType == 0) {
            ActivityManager.getInstance().exitApp()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Closing the tip dialog counts as agreement: the value is saved and the box is checked, which
     * also fires the checkbox listener if the box was unchecked.
     */
    override fun onClose() {
        SpUtil.get("protocolConfig").putBoolean("isAgreeProtocol", true)
        findViewById<CheckBox>(R.id.cbAgree).isChecked = true
    }

    fun onLoginDone() {

    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Cancels the pending hide and dismisses the loading dialog so it does not linger while the
     * screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        MainThreadHelper.removeCallbacks(hideRunnable)
        hideLoadDialog()
        LogUtil.debug("login--onPause")
    }

    override fun onResume() {
        super.onResume()
        // Removes any earlier post before adding a new one, so at most one 3000 ms hide is pending
        // at a time.
        if (loadDialog != null && loadDialog.isShowing) {
            MainThreadHelper.removeCallbacks(hideRunnable)
            MainThreadHelper.postDelayed(hideRunnable, 3000L)
        }
        LogUtil.debug("lgoin--onResume")
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * hide load dialog
     */
    inner class HideRunnable : Runnable {
        /**
         * An inner class, so run can call this activity's hideLoadDialog.
         */
        override fun run() {
            hideLoadDialog()
        }
    }

}
