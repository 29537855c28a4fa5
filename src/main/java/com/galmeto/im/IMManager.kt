package com.galmeto.im

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.group.TIMGroupManagerExt
import java.util.concurrent.CopyOnWriteArrayList

/** The app's IM session: login with the provider's user and sig, and its listeners. */
class IMManager private constructor() {

    private val loginCallbacks = CopyOnWriteArrayList<TIMCallBack>()

    private val dispatchLogin = object : TIMCallBack {
        override fun onSuccess() {
            loginCallbacks.forEach { it.onSuccess() }
        }

        override fun onError(code: Int, desc: String?) {
            loginCallbacks.forEach { it.onError(code, desc) }
        }
    }

    /**
     * Logs in with the provider's user id and sig. A session that is already on is kept and
     * reported as a success, so the callbacks must check who is logged in.
     */
    fun login(context: Context) {
        MessageReceiver.getInstance()
        val tim = TIMManager.getInstance()
        if (!TextUtils.isEmpty(tim.loginUser)) {
            Handler(Looper.getMainLooper()).post { dispatchLogin.onSuccess() }
            return
        }
        tim.login(userinfoProvider?.getUserId(), userinfoProvider?.getUserSig(), dispatchLogin)
    }

    fun registerLoginCallback(callback: TIMCallBack, add: Boolean) {
        if (add) loginCallbacks.addIfAbsent(callback) else loginCallbacks.remove(callback)
    }

    companion object {
        private val instance = IMManager()

        private val NO_RESULT = object : TIMCallBack {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {}
        }

        internal var sdkConfig: SdkConfig? = null
        private var userinfoProvider: UserinfoProvider? = null

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setSdkConfig(config: SdkConfig) {
            sdkConfig = config
        }

        @JvmStatic
        fun setUserinfoProvider(provider: UserinfoProvider) {
            userinfoProvider = provider
        }

        /** Ends the IM session (the app's logout), so the next login uses the new user. */
        @JvmStatic
        fun logout() {
            TIMManager.getInstance().logout(NO_RESULT)
        }

        /** Joins the group; the result is not needed. */
        @JvmStatic
        fun joinGroup(groupId: String) {
            TIMGroupManager.getInstance().applyJoinGroup(groupId, "", NO_RESULT)
        }

        /** A group whose messages arrive without notice. */
        @JvmStatic
        fun isMuted(peer: String): Boolean =
            TIMGroupManagerExt.getInstance().getReceiveMessageOpt(peer) == TIMGroupReceiveMessageOpt.ReceiveNotNotify
    }
}
