package com.galmeto.base.comvm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/** Asks the server to enter an anchor's room and posts what the room screen needs. */
class EnterRoomVm(application: Application) : BaseViewModel(application) {

    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: EnterRoomModel)

    val entenModelLiveData = MutableLiveData<EnterRoomWrap?>()

    fun startEnterRoom(uid: Int) {
        val host = LiveModel.Host().apply { this.uid = uid.toString() }
        startEnterRoom(LiveModel().apply { this.uid = uid.toString(); this.host = host })
    }

    fun startEnterRoom(room: LiveModel) {
        getRepo(RoomReposity::class.java).enterRoom(UserInfoManager.getUserId(), room.uid, "")
            .subscribe({ entenModelLiveData.value = EnterRoomWrap(room, it) }, { getShowToastLiveData().value = it.message })
    }
}
