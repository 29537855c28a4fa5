package com.galmeto.im

import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.ReposityManager
import com.tencent.imsdk.TIMValueCallBack

/** Chat peers' profiles, from the server's user home. */
object TCUserInfoMgr {

    /** Answers on the main thread; uid is the peer's numeric user id. */
    @JvmStatic
    fun getUserInfo(uid: String, callback: TIMValueCallBack<UserinfoBean>) {
        ReposityManager.getInstance().obtainReposity(UserReposity::class.java).getUserHome(uid.toInt())
            .subscribe({
                callback.onSuccess(UserinfoBean(faceUrl(it.avatar), it.nickname, uid, null))
            }, {
                callback.onError(-1, it.message)
            })
    }

    private fun faceUrl(avatar: String?): String? {
        val host = IMManager.sdkConfig?.getStaticHost()
        return if (avatar.isNullOrEmpty() || avatar.startsWith("http") || host.isNullOrEmpty()) avatar else host + avatar
    }
}
