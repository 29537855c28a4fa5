package com.galmeto.base.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/** Finds a room that suits a new user (null when the server has none). */
class GoRoomViewModel(application: Application) : BaseViewModel(application) {
    val liveRoomListLiveData = MutableLiveData<LiveModel?>()

    fun getSuitRoom() {
        getRepo(ConfigReposity::class.java).getFitRoom(UserInfoManager.getUserId().toString())
            .subscribe({ liveRoomListLiveData.value = it }, { liveRoomListLiveData.value = null })
    }
}
