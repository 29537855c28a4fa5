/*
 * View model of the login screens. Each login picks a request from LoginReposity and hands it to
 * login, which reports start, success and failure to the one registered listener. Version and
 * switch checks go through ConfigReposity and deliver through LiveData or a lifecycle callback.
 * The listener has to be set before a login starts, or its events are lost.
 */
package com.galmeto.biz.login

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.BaseApplication
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.lib_multi_share.PlatformAuth
import com.pince.lib_multi_share.PlatformType
import com.pince.ut.AppUtil
import io.reactivex.Observable

/**
 * Logins of the three login screens. Platform and tourist logins report through
 * onLoginStart/onLoginSuccess/onLoginFailed (LoginActivity), password and code logins through
 * onStart/onSuccess/onError (the phone and code screens).
 */
class LoginViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Every method has an empty default, so each screen overrides only the set it uses.
     */
    interface LoginResultListener {
        fun onLoginStart() {}
        fun onLoginSuccess(loginData: LoginModel) {}
        fun onLoginFailed(e: Throwable) {}
        fun onStart() {}
        fun onSuccess(loginData: LoginModel) {}
        fun onError(e: Throwable) {}
    }

    /**
     * Holds only one listener; a later setLoginResultListener replaces it.
     */
    private var listener: LoginResultListener? = null
    private val updateLiveData = MutableLiveData<UpDataModel?>()
    /**
     * Holds whatever sendCode's request emits; observers only learn that a code was sent.
     */
    private val codeSent = MutableLiveData<Any>()
    /**
     * Read again at each use from the installed package.
     */
    private val versionCode get() = AppUtil.getVersionCode(getApplication())

    fun setLoginResultListener(l: LoginResultListener) {
        listener = l
    }

    fun getUpdateLiveData(): LiveData<UpDataModel?> = updateLiveData

    fun codeSentLiveData(): LiveData<Any> = codeSent

    /** Posts the server's version only when it is newer than this build. */
    fun checkUpdate() {
        // Errors are only printed, and updateLiveData keeps its earlier value.
        getRepo(ConfigReposity::class.java).getVersion("android", BaseApplication.getAppId(), versionCode.toString())
                .subscribe({ if (it.version_code > versionCode) updateLiveData.value = it }, { it.printStackTrace() })
    }

    /**
     * The switch value reaches cb only on success; on failure the error is printed and cb is never
     * called.
     */
    fun getSwitchConfig(key: String, cb: LifeCircleCall<Boolean>) {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), key, versionCode.toString())
                .subscribe({ cb.call(it.isSwitchs) }, { it.printStackTrace() })
    }

    /** Third-party sign-in, then the server login with its auth code. */
    fun loginByPlatform(act: Activity, type: PlatformType, loginType: Int) {
        // Called before the platform auth, and login calls onLoginStart again once the auth code
        // arrives, so LoginActivity hears it twice.
        listener?.onLoginStart()
        PlatformAuth.auth(act, type, object : PlatformAuth.AuthListener {
            // The auth code is sent through wxLogin for every platform type.
            override fun onComplete(type: PlatformType, code: String) =
                    login(getRepo(LoginReposity::class.java).wxLogin(code), true)

            override fun onError(type: PlatformType, msg: String) {
                // An auth failure reaches the screen as an IllegalStateException carrying the
                // platform's message.
                listener?.onLoginFailed(IllegalStateException(msg))
            }
        })
    }

    fun touristLogin() = login(getRepo(LoginReposity::class.java).touristLogin(), true)

    fun loginByPassword(userId: String, password: String, loginType: Int) =
            login(getRepo(LoginReposity::class.java).loginByPassword(userId, password), false)

    fun loginByCode(phone: String, code: String, loginType: Int) =
            login(getRepo(LoginReposity::class.java).loginByCode(phone, code), false)

    fun sendCode(phone: String, type: String) {
        // A failure goes to onError, one of the phone screens' callbacks, with no onStart before
        // it.
        getRepo(LoginReposity::class.java).sendCode(phone, type)
                .subscribe({ codeSent.value = it }, { listener?.onError(it) })
    }

    /**
     * Subscribing here starts the request. loginScreen picks the callback set: true reports to the
     * onLogin* methods, false to onStart, onSuccess and onError.
     */
    private fun login(request: Observable<LoginModel>, loginScreen: Boolean) {
        if (loginScreen) listener?.onLoginStart() else listener?.onStart()
        request.subscribe({ if (loginScreen) listener?.onLoginSuccess(it) else listener?.onSuccess(it) },
                { if (loginScreen) listener?.onLoginFailed(it) else listener?.onError(it) })
    }
}
