/*
 * Runs a login screen that uses an account and a password. Both fields share one watcher, which
 * shows the clear icon and enables the login button once length rules are met. A login tap locks
 * the button and passes the field values to LoginViewModel. The view model's listener shows a
 * loading dialog, toasts errors and unlocks the button. On success it either closes the login
 * screens or records the session through EnvironmentConfig and routes to the main screen. A check
 * box switches the password between masked and visible.
 */
package com.galmeto.biz.login

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.toast.ToastUtil
import com.pince.ut.helper.ActivityManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.Utility

@Route(path = "/login/loginbyphone")
class LoginByPhoneActivity : BaseActivity<LoginViewModel>() {

    /**
     * Routed "type" extra filled by ARouter.inject. A value of 1 makes success only close the
     * login screens, and 0 also triggers the statistic call in setViewData.
     */
    @JvmField
    @Autowired(name = "type")
    var loginType: Int = 0

    override fun observeLiveData() {
        viewModel.setLoginResultListener(object : LoginViewModel.LoginResultListener {
            override fun onStart() {
                showLoadDialog("")
            }

            override fun onError(e: Throwable) {
                hideLoadDialog()
                ToastUtil.showToast(this@LoginByPhoneActivity, Utility.getErrMsg(e.message))
                // Re-enables the button that onLoginClicked disabled, so the user can retry.
                findViewById<Button>(R.id.btn_login).isEnabled = true
            }

            override fun onSuccess(loginData: LoginModel) {
                // Type 1 only finishes this screen and LoginActivity, if one is found, with no
                // routing or EnvironmentConfig call.
                if (loginType == 1) {
                    val activity = ActivityManager.getActivity(LoginActivity::class.java);
                    activity?.finish()
                    finish()
                } else {
                    hideLoadDialog()
                    var mainActivityClass = Class.forName("com.talbevia.live.activity.main.MainActivity");
                    LogUtil.e("main --> start")
                    // If a main screen exists, the old session is logged out before the new login
                    // is recorded. Neither login screen is finished here, and the login button
                    // stays disabled until the next field edit.
                    if (ActivityManager.getInstance().hasActivity(mainActivityClass)) {
                        //如果存在
                        LogUtil.e("main --> has")
                        EnvironmentConfig.onLogout(1);
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByPhoneActivity,"/main/main")
                    } else {
                        //如果不存在
                        LogUtil.e("main --> no")
                        // If no main screen exists, the session is recorded, main is opened and
                        // both login screens are finished.
                        EnvironmentConfig.onLogin(loginData)
                        PRouter.navigate(this@LoginByPhoneActivity,"/main/main")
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

    override fun requestLayoutId(): Int = R.layout.login_phone_activity

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection runs before the loginType test below, so that test sees the routed value.
        ARouter.getInstance().inject(this)
        setTitle("")
        // Stays hidden until the user ID passes the length rule in updateLoginButton.
        findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE

        findViewById<EditText>(R.id.etUserId).addTextChangedListener(inputWatcher)
        findViewById<EditText>(R.id.etPassWord).addTextChangedListener(inputWatcher)

        findViewById<Button>(R.id.btn_login).setOnClickListener { onLoginClicked() }
        findViewById<TextView>(R.id.btn_forgetPwd).setOnClickListener { onForgetPwdClicked() }
        if (loginType == 0) BuryPointHelper.buryStatistic(60)
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener { onClearClicked() }
        findViewById<CheckBox>(R.id.ivPassWord).setOnCheckedChangeListener { buttonView, isChecked -> onPasswordVisibleChanged(buttonView, isChecked) }
    }

    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            updateLoginButton()
        }

    }

    private fun onLoginClicked() {
        // Disabled before the request to block repeat taps. onError re-enables it, but success
        // does not.
        findViewById<Button>(R.id.btn_login).isEnabled = false
        val userId = findViewById<EditText>(R.id.etUserId).text.toString()
        val password = findViewById<EditText>(R.id.etPassWord).text.toString()
        // Reads the fields directly rather than cached copies, so the text currently shown is what
        // gets sent.
        viewModel.loginByPassword(userId, password, loginType)
    }

    private fun onForgetPwdClicked() =
        PRouter.navigate(this,"/userCenter/modifyPwdByPhone")


    private fun onClearClicked() {
        findViewById<EditText>(R.id.etUserId).text.clear()
    }

    private fun onPasswordVisibleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked means visible, using the visible-password variation. Unchecked restores the
        // masked password variation.
        if (isChecked) {
            //处于选中状态，隐藏为显示状态
            findViewById<EditText>(R.id.etPassWord).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        } else { //处于未选中状态 显示为隐藏状态
            findViewById<EditText>(R.id.etPassWord).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }


    private fun updateLoginButton() {
        val userId = findViewById<EditText>(R.id.etUserId).text.toString()
        val password = findViewById<EditText>(R.id.etPassWord).text.toString()
        // The user ID needs at least 2 characters and the password at least 8. "ab" with
        // "12345678" enables login, while "a" or a 7-character password does not.
        val isUserIdCorrect = userId.length > 1
        val isPasswordCorrect = password.length > 7
        // The clear icon follows the user ID rule, so a single character still hides it.
        findViewById<ImageView>(R.id.ivDelete).visibility = if (isUserIdCorrect) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.btn_login).isEnabled = isUserIdCorrect && isPasswordCorrect
    }
}
