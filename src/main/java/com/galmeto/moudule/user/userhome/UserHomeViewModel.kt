/*
 * Runs the user-home requests and posts each result to a LiveData the screen observes; most
 * failures go to the base toast LiveData. Room entry starts at checkLiveRoom with an empty
 * password. A 602 answer posts the LiveModel so the screen can ask for a password, and
 * verifySecret repeats the same request with it.
 */
package com.galmeto.moudule.user.userhome

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.renovace2.RenovaceException

/** A user's home page: profile, follow state, recharge flag and entry into the user's live room. */
class UserHomeViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Pairs the room the user chose with the server's entry answer, so the observer has both when
     * it opens the room.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EnterRoomModel)

    val userHomeLiveData = MutableLiveData<UserHomePageModel>()
    val enterRoomLiveData = MutableLiveData<EnterRoomWrap>()
    val prohibitedLiveData = MutableLiveData<Unit>()
    /** A password room: the screen asks for the password of this room. */
    val liveModelLiveData = MutableLiveData<LiveModel>()
    val followStateLiveData = MutableLiveData<Boolean>()
    val rechargeLiveData = MutableLiveData<IsRechargeModel>()

    fun loadUserHome(uid: Int) {
        getRepo(UserReposity::class.java).getUserHome(uid)
            .subscribe({ userHomeLiveData.value = it }, { getShowToastLiveData().value = it.message })
    }

    /**
     * Recharge errors are dropped, so rechargeLiveData keeps its last value.
     */
    fun refresh() {
        getRepo(ConfigReposity::class.java).isRecharge(UserInfoManager.getUserId())
            .subscribe({ rechargeLiveData.value = it }, {})
    }

    fun followUser(follow: Boolean, auid: Int) {
        // The server takes 1 to follow and 0 to unfollow. On success followStateLiveData gets the
        // requested state, not a state read back from the server.
        getRepo(UserReposity::class.java).followUser(UserInfoManager.getUserId(), auid, if (follow) 1 else 0)
            .subscribe({ followStateLiveData.value = follow }, { getShowToastLiveData().value = it.message })
    }

    fun checkLiveRoom(liveModel: LiveModel?) {
        // A null model sends no request.
        liveModel?.let { enterRoom(it, "") }
    }

    fun verifySecret(liveModel: LiveModel, pwd: String) = enterRoom(liveModel, pwd)

    /** 601 prohibited → prohibitedLiveData, 602 password needed → liveModelLiveData, else the message (603 wrong password). */
    private fun enterRoom(liveModel: LiveModel, pwd: String) {
        getRepo(RoomReposity::class.java).enterRoom(UserInfoManager.getUserId(), liveModel.uid, pwd).subscribe({
            enterRoomLiveData.value = EnterRoomWrap(liveModel, it)
        }, {
            // An error that is not a RenovaceException gives a null code and falls to the message
            // branch.
            when ((it as? RenovaceException)?.getCode()) {
                601 -> prohibitedLiveData.value = Unit
                602 -> liveModelLiveData.value = liveModel
                else -> getShowToastLiveData().value = it.message
            }
        })
    }
}
