package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ConfigBean
import com.galmeto.base.bean.DailyDrawBean
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UnlockGoldAnchorBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.renovace2.RenovaceException
import java.io.Serializable

/**
 * Data of the home tab and its pages: config, daily draw, the hot lists, the follow list,
 * nearby users, gold-slot unlocks and the room-entry check.
 */
class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {

    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: Serializable)

    val configLiveData = MutableLiveData<ConfigBean>()
    val dailyDrawLiveData = MutableLiveData<DailyDrawBean>()
    val nearAllLiveData = MutableLiveData<NearAllBean>()
    val enterRoomLiveData = MutableLiveData<EnterRoomWrap?>()
    val prohibitEnterLiveData = MutableLiveData<Unit>()
    /** The list shown by the page's own adapter (the hot tab's main list). */
    val pageListLiveData = MutableLiveData<MutableList<LiveModel>>()
    private val switch = MutableLiveData<Switch>()
    private val topList = MutableLiveData<List<LiveModel>>()
    private val bottomList = MutableLiveData<List<LiveModel>>()
    private val refreshSignal = MutableLiveData<Any>()
    private val unlock = MutableLiveData<UnlockGoldAnchorBean>()
    private val followList = MutableLiveData<MutableList<LiveModel>>()
    private val loadError = MutableLiveData<Unit>()

    fun switchLiveData(): LiveData<Switch> = switch
    fun topListLiveData(): LiveData<List<LiveModel>> = topList
    fun bottomListLiveData(): LiveData<List<LiveModel>> = bottomList
    fun refreshSignalLiveData(): LiveData<Any> = refreshSignal
    fun unlockLiveData(): LiveData<UnlockGoldAnchorBean> = unlock
    fun getFollowListData(): LiveData<MutableList<LiveModel>> = followList
    fun getLoadErrorEvent(): LiveData<Unit> = loadError

    private val room get() = getRepo(RoomReposity::class.java)
    private val config get() = getRepo(ConfigReposity::class.java)
    private val uid get() = UserInfoManager.getUserId()

    fun loadConfig() {
        config.commonUserConfig(uid).subscribe({ configLiveData.value = it }, {})
        onSignOver()
    }

    /** After a sign-in (and on config load) the server tells whether the daily draw is on. */
    fun onSignOver() {
        getRepo(UserReposity::class.java).dailyDraw(uid).subscribe({ dailyDrawLiveData.value = it }, {})
    }

    fun refreshLists() {
        room.hotList(uid, 0).subscribe({ topList.value = it }, {})
        room.hotList(uid, 1).subscribe({ bottomList.value = it }, {})
    }

    fun loadData() {
        refreshLists()
        room.hotList(uid, 2).subscribe({ pageListLiveData.value = it.toMutableList() }, {})
    }

    /** The server names the lists that changed since; any name asks the hot page to reload. */
    fun onViewInitialized() {
        config.needRefreshLists().subscribe({ if (it.isNotEmpty()) refreshSignal.value = it }, {})
    }

    fun initPageData() {
        config.getUnlockGoldTimes("$uid").subscribe({ unlock.value = it }, {})
    }

    fun unlockPosition(pos: Int) {
        config.unlockGoldAnchor("$uid", pos).flatMap { config.getUnlockGoldAnchor("$uid") }
                .subscribe({ unlock.value = it }, {})
    }

    fun fetchFollowList() {
        room.followList(uid, 1).subscribe({ followList.value = it.toMutableList() }, { loadError.value = Unit })
    }

    fun loadNearbyData() {
        room.nearby(uid).subscribe({ nearAllLiveData.value = it }, {})
    }

    /** Asks the server whether this user may enter the anchor's room; 601 shows the prohibit dialog, another refusal its message. */
    fun enterRoom(model: LiveModel) {
        room.enterRoom(uid, model.host.uid, "").subscribe({
            enterRoomLiveData.value = EnterRoomWrap(model, it)
        }, {
            if (it is RenovaceException && it.getCode() == 601) prohibitEnterLiveData.value = Unit
            else getShowToastLiveData().value = it.message
        })
    }

    fun enterLiveRoom(model: LiveModel) = enterRoom(model)
}
