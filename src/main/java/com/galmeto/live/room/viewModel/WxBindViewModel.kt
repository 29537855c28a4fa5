/*
 * startBind needs attachActivityHandler first, because the WeChat auth runs from an activity; with
 * no activity attached it returns and does nothing. The auth code goes with the user id to
 * UserReposity.bindWx, whose result is posted to bindSuccess. Any auth or bind error becomes a
 * toast.
 */
package com.galmeto.live.room.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.lib_multi_share.PlatformAuth
import com.pince.lib_multi_share.PlatformType
import com.pince.toast.ToastUtil

/** Binds WeChat to a tourist account: WeChat sign-in for an auth code, then the server bind. */
class WxBindViewModel(application: Application) : BaseViewModel(application) {
    private val bindSuccess = MutableLiveData<Any>()
    /**
     * Held only until onCleared, which drops the reference.
     */
    private var activity: BaseActivity<*>? = null

    fun bindSuccessLiveData(): LiveData<Any> = bindSuccess

    fun attachActivityHandler(activity: BaseActivity<*>) {
        this.activity = activity
    }

    fun startBind() {
        val act = activity ?: return
        PlatformAuth.auth(act, PlatformType.WEIXIN, object : PlatformAuth.AuthListener {
            // The server bind runs only after WeChat returns a code.
            override fun onComplete(type: PlatformType, code: String) {
                getRepo(UserReposity::class.java).bindWx(UserInfoManager.getUserId(), code)
                        .subscribe({ bindSuccess.value = it }, { toast(it.message) })
            }

            // An auth failure never reaches bindSuccess.
            override fun onError(type: PlatformType, msg: String) = toast(msg)
        })
    }

    private fun toast(msg: String?) = ToastUtil.show(getApplication(), msg)

    override fun onCleared() {
        activity = null
    }
}
