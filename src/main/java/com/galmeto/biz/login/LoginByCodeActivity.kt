/*
 * Runs a login screen that uses a phone number and an SMS code. The phone and code fields feed
 * cached values that decide whether the login button is enabled. Tapping the resend label asks
 * LoginViewModel for a code, and each code-sent event starts a countdown that locks and relabels
 * that label. Login results come back through the view model's listener, which shows a loading
 * dialog and toasts errors. On success it either just closes the login screens or records the
 * session through EnvironmentConfig and routes to the main screen.
 */
package com.galmeto.biz.login

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.VerificationUtils

import web.WebActivity

@Route(path = "/login/loginbycode")
class LoginByCodeActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {


    /**
     * Filled by ARouter.inject from the routed "type" extra. A value of 1 makes a successful login
     * only close the login screens, and any other value leads to the main screen.
     */
    @JvmField
    @Autowired(name = "type")
    var loginType: Int = 0

    /**
     * Cached phone text, refreshed only by updateClearIcon. It is read by the login-button check,
     * the send-code tap and the login call.
     */
    private var phone: String = ""
    /**
     * Cached code text, refreshed by updateLoginButton on every edit of either field.
     */
    private var code: String = ""
    /**
     * Countdown shared by the code-sent observer and the resend label; its tick and finish
     * callbacks are set in setViewData.
     */
    private var countTimer: TimeCountUtil = TimeCountUtil(60000)



    override fun observeLiveData() {
        // Every emission starts the countdown and its payload is ignored. The resend label is
        // locked only after the view model reports a sent code, not at the moment of the tap.
        viewModel.codeSentLiveData().observe(this, Observer {
            countTimer.start()
        })
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onStart() {
                showLoadDialog("")
            }

            override fun onError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.showToast(this@LoginByCodeActivity, Utility.getErrMsg(e.message))
            }

            override fun onSuccess(loginData: LoginModel) {
                // Type 1 finishes this screen and LoginActivity, if one is found, without routing
                // or calling EnvironmentConfig here.
                if (loginType == 1) {
                    val activity = com.pince.ut.helper.ActivityManager.getActivity(LoginActivity::class.java);
                    activity?.finish()
                    finish()
                } else {

                    hideLoadDialog()
                    // Looks the main screen class up by its name; Class.forName throws
                    // ClassNotFoundException if no class has that name.
                    var mainActivityClass = Class.forName("com.talbevia.live.activity.main.MainActivity");


                    LogUtil.e("main --> start")
                    // If a main screen is already alive, the old session is logged out before the
                    // new login is recorded and main is re-entered. On this path both login
                    // screens stay open.
                    if (com.pince.ut.helper.ActivityManager.getInstance().hasActivity(mainActivityClass)) {
                        //如果存在
                        LogUtil.e("main --> has")
                        EnvironmentConfig.onLogout(1);
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByCodeActivity,"/main/main")
                    } else {
                        //如果不存在
                        EnvironmentConfig.onLogin(loginData)
                        // If no main screen exists, the session is recorded, main is opened and
                        // both login screens are finished so neither stays on the stack.
                        PRouter.navigate(this@LoginByCodeActivity,"/main/main")
                        var activity = com.pince.ut.helper.ActivityManager.getActivity(LoginActivity::class.java);
                        activity?.finish()
                        finish()
                    }
                }
            }
        })

    }

    override fun onEmpty() {

    }

    override fun requestLayoutId(): Int = R.layout.activity_login_code


    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first so loginType holds the routed value before any callback reads it.
        ARouter.getInstance().inject(this)
        // Registers the countdown as an observer of this activity's lifecycle.
        lifecycle.addObserver(countTimer)
        setTitle("手机验证码登录")

        // The phone watcher refreshes the cached phone before the button check. The code watcher
        // does not, so its check uses the phone from the last phone edit.
        findViewById<EditText>(R.id.etUserId).addTextChangedListener(userIdWatcher)
        findViewById<EditText>(R.id.etCode).addTextChangedListener(codeWatcher)
        findViewById<Button>(R.id.btn_login_code).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_time_count).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAccountDel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login_byaccount).setOnClickListener(this)
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                LogUtil.log("onClickonClick11")
                val transportModel = WebTransportModel()
                transportModel.title = "中国移动认证服务条款"
                // Chooses the terms URL by the device locale country: "CN" gets lanprotocolscCh
                // and every other country gets lanprotocolscHk.
                if (resources.configuration.locale.country == "CN") {//中国
                    transportModel.url = WebUrlConfig.lanprotocolscCh
                } else {
                    transportModel.url = WebUrlConfig.lanprotocolscHk
                }
                WebActivity.start(this@LoginByCodeActivity, transportModel)
            }
        }
        val sps = SpannableString(
                getString(R.string.login_code_tip)
        )
        // Makes characters at indices 2 through 12 of the tip string clickable; setSpan throws if
        // the string has fewer than 13 characters.
        sps.setSpan(clickableSpan, 2, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_login_code_tip).text = sps
        // LinkMovementMethod is what routes taps on the span to its onClick; without it the span
        // would only change how the text is drawn.
        findViewById<TextView>(R.id.tv_login_code_tip).movementMethod = LinkMovementMethod.getInstance()
        countTimer.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {
            override fun onFinish() {
                // When the countdown ends, the label switches to the highlight color and is
                // enabled again so a new code can be requested.
                findViewById<TextView>(R.id.tv_time_count).text = "重新发送"
                findViewById<TextView>(R.id.tv_time_count).setTextColor(resources.getColor(R.color.color_ff4444))
                (findViewById<TextView>(R.id.tv_time_count)).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                (findViewById<TextView>(R.id.tv_time_count)).isEnabled = false
                // Shows whole seconds, rounded down: 59400 ms remaining displays 59 followed by
                // the resend suffix.
                findViewById<TextView>(R.id.tv_time_count).text = "" + millisUntilFinished / 1000 + "s后重新发送"
                findViewById<TextView>(R.id.tv_time_count).setTextColor(resources.getColor(R.color.color_9b9b9b))
                // Each tick also forces the login button to be visible.
                findViewById<Button>(R.id.btn_login_code).visibility = View.VISIBLE
            }
        })
    }

    private val userIdWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // The order matters here, because updateClearIcon stores the phone that
            // updateLoginButton then checks.
            updateClearIcon();
            updateLoginButton();
        }

    }

    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            updateLoginButton();
        }

    }

    private fun updateClearIcon() {
        phone = findViewById<EditText>(R.id.etUserId).text.toString()
        // Any non-empty phone shows the clear icon. Clearing the field fires the watcher again and
        // hides it.
        if (this@LoginByCodeActivity.phone.length > 0) {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivAccountDel).visibility = View.GONE
        }
    }

    private  fun updateLoginButton() {
        this@LoginByCodeActivity.code = findViewById<EditText>(R.id.etCode).text.toString()
        // Enabled only when both cached values are non-empty. There is no format check here, so
        // "1" and "x" already enable it.
        findViewById<Button>(R.id.btn_login_code).isEnabled = this@LoginByCodeActivity.code.length > 0 && this@LoginByCodeActivity.phone.length > 0
        // The text color follows the enabled state just set: white when enabled, grey otherwise.
        findViewById<Button>(R.id.btn_login_code).setTextColor(
                if (findViewById<Button>(R.id.btn_login_code).isEnabled)
                    resources.getColor(R.color.white)
                else resources.getColor(R.color.color_bfbfbf))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_time_count -> {
                // Validates the cached phone before asking for a code. On failure only a toast is
                // shown, with no request and no countdown.
                if (!VerificationUtils.machPhoneNum(this@LoginByCodeActivity.phone)) {
                    "请输入正确格式".asToast()
                } else {
                    viewModel.sendCode(this@LoginByCodeActivity.phone, "2")
                }
            }
            R.id.btn_login_code -> {
                // Sends the cached phone, code and loginType; the outcome arrives through the
                // listener set in observeLiveData.
                viewModel.loginByCode(this@LoginByCodeActivity.phone, this@LoginByCodeActivity.code, loginType)
            }
            R.id.ivAccountDel -> {
                // Clearing the text fires userIdWatcher, which empties the cached phone, hides
                // this icon and disables login.
                findViewById<EditText>(R.id.etUserId).text.clear()
            }
            R.id.tv_login_byaccount -> {
                // Opens the password login screen and forwards the same type, so its success
                // handling matches this one.
                val postcard = ARouter.getInstance().build("/login/loginbyphone")
                        .withInt("type", loginType)
                PRouter.navigate(this@LoginByCodeActivity, postcard)
            }
            else -> {

            }
        }
    }
}
