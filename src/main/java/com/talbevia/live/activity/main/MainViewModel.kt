/*
 * Backs the main screen. Each method sends one request through the config, user, room or guild
 * repository and posts the answer to a private LiveData, which MainActivity reads through a getter
 * that returns it as plain LiveData. Most failures are swallowed, so a LiveData simply keeps its
 * last value. Many switches go through ask, which sends the switch name with the user id and
 * version code and hands the reply to a callback. activeAsked stops repeated activity requests,
 * and onlineReport holds the periodic online ping so it can be stopped.
 */
package com.talbevia.live.activity.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MaoTaiGuideBean
import com.galmeto.base.bean.SignBean
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.module.chat.UnreadMsgHelper
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.ut.SpUtil
import com.talbevia.live.BuildConfig
import com.talbevia.live.utils.ActiveUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * Startup and resume requests of the main screen; each answer lands in the LiveData MainActivity observes.
 */
class MainViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Pairs a room with the server's entry answer, which is typed only as Serializable here.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: Serializable)

    private val mUpdateModel = MutableLiveData<UpDataModel?>()
    private val muSwitcModel = MutableLiveData<Switch?>()
    private val mGuideMaotaiModel = MutableLiveData<MaoTaiGuideBean?>()
    private val recharge = MutableLiveData<IsRechargeModel?>()
    private val mSign = MutableLiveData<SignBean?>()
    private val enterRoom = MutableLiveData<EnterRoomWrap?>()
    private val mActive = MutableLiveData<ActiveModel?>()
    private val userInfo = MutableLiveData<UserInfo>()
    private val switchGift = MutableLiveData<Int?>()
    private val isEmulator = MutableLiveData<Boolean>()
    private val beatuy = MutableLiveData<Switch>()
    private var activeAsked = false
    private var onlineReport: Disposable? = null

    fun getMUpdateModel(): LiveData<UpDataModel?> = mUpdateModel
    fun getMuSwitcModelLiveData(): LiveData<Switch?> = muSwitcModel
    fun getMGuideMaotaiModelLiveData(): LiveData<MaoTaiGuideBean?> = mGuideMaotaiModel
    fun isRecharge(): LiveData<IsRechargeModel?> = recharge
    fun getMSignLiveData(): LiveData<SignBean?> = mSign
    fun getEnterRoomLiveData(): LiveData<EnterRoomWrap?> = enterRoom
    fun getMActiveLiveData(): LiveData<ActiveModel?> = mActive
    fun getUserInfoLiveData(): LiveData<UserInfo> = userInfo
    /** The IM unread total, kept by the chat part's UnreadMsgHelper (also on messages arriving here). */
    fun getUnReadMsgLiveData(): LiveData<Int> = UnreadMsgHelper.getInstance().unreadCount
    fun getSwitchGiftLiveData(): LiveData<Int?> = switchGift
    fun getIsEmulatorLiveData(): LiveData<Boolean> = isEmulator
    fun getBeatuyLiveData(): LiveData<Switch> = beatuy

    private val config get() = getRepo(ConfigReposity::class.java)
    private val user get() = getRepo(UserReposity::class.java)
    /**
     * Read on each use, so every request goes out under the current user id.
     */
    private val uid get() = UserInfoManager.getUserId()

    /** Asks the server for the switch [posi] of this user and version. */
    private fun ask(posi: String, then: (Switch) -> Unit = {}) {
        // Errors are ignored, so a failed switch never runs its callback and leaves its LiveData
        // unchanged. The version code is sent as a string, for example 42 becomes "42".
        config.getSwitchs(uid, posi, "${BuildConfig.VERSION_CODE}").subscribe({ then(it) }, {})
    }

    fun update() {
        config.getVersion("android", BuildConfig.APPLICATION_ID, "${BuildConfig.VERSION_CODE}").subscribe({ mUpdateModel.value = it }, {})
    }

    fun initSign() {
        config.luxurySignIn("$uid").subscribe({ mSign.value = it }, {})
    }

    fun getResources() {
        // Both the answer and any error are dropped; nothing here keeps the result.
        config.getResources().subscribe({}, {})
    }

    /**
     * The first-recharge flag goes into the shared ConstantCacha instead of a LiveData.
     */
    fun getConfig() = ask("firstRechargeGuide") { ConstantCacha.isFirstRechargeGuide = it.isSwitchs }

    /**
     * These four requests pass no callback, so their replies are dropped.
     */
    fun requestUserConfig() = ask("userConfig")
    fun requestLiveSwitch() = ask("liveSwitch")
    fun requestRoomConfig() = ask("roomConfig")
    fun requestGameConfig() = ask("gameConfig")
    fun requestEmulatorSwitch() = ask("emulator") { isEmulator.value = it.isSwitchs }
    /**
     * Turns the switch into 1 or 0 for the observer.
     */
    fun requestGiftSwitch() = ask("giftSocket") { switchGift.value = if (it.isSwitchs) 1 else 0 }
    fun requestXbChargeSwitch() = ask("xbCharge") { muSwitcModel.value = it }
    fun requestBeautySwitch() = ask("beauty") { beatuy.value = it }

    fun requestMaotaiGuide() {
        // Unlike the other requests, a failure posts null, so the observer can tell a failed
        // request from no request at all.
        config.isMaotai(uid).subscribe({ mGuideMaotaiModel.value = it }, { mGuideMaotaiModel.value = null })
    }

    /** The activity pop-up is asked for once a day: ActiveDialog stores the day it was shown. */
    fun requestActive() {
        val today = ActiveUtils.getDayString(System.currentTimeMillis().toString())
        val shown = SpUtil.getSp(SPConstant.AppConfig.spName).getString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, "")
        // Nothing is sent while a request is pending or already answered in this view model, or
        // when the stored day equals today.
        if (activeAsked || shown == today) return
        // The flag is set before the request, so a second call while it is in flight does nothing.
        // A failure clears the flag so a later call can retry, while a success leaves it set for
        // the rest of this view model's life.
        activeAsked = true
        config.getActiveModel(uid).subscribe({ mActive.value = it }, { activeAsked = false })
    }

    fun refreshActivity() = requestActive()

    fun requestUserInfo() {
        user.getUserInfo(uid).subscribe({ userInfo.value = it }, {})
    }

    fun refreshUserInfo() = requestUserInfo()

    /** The user's guild role and group, kept by GuildInfoManager for the message tab. */
    fun requestGuildInfo() {
        // The answer goes straight to GuildInfoManager rather than to a LiveData.
        getRepo(GuildReposity::class.java).organizeUserType(uid).subscribe({ GuildInfoManager.updateUserType(it) }, {})
    }

    fun refreshUnreadMsg() = UnreadMsgHelper.getInstance().refresh()

    // Nothing on the main screen shows the account, task or notice state.
    fun refreshAccount() {}
    fun refreshTask() {}
    fun refreshNotice() {}

    fun startOnlineReport() {
        // Disposing the old ping first stops repeated calls from running two timers.
        onlineReport?.dispose()
        // interval(0, 60 s) fires at once and then every minute. flatMap merges the reports, so a
        // slow report can overlap the next one. A failed report ends the timer until
        // startOnlineReport is called again.
        onlineReport = Observable.interval(0, 60, TimeUnit.SECONDS)
                .flatMap { user.onlineReport(uid) }
                .subscribe({}, {})
    }

    fun stopOnlineReport() {
        // Disposing twice is harmless, and the next startOnlineReport replaces the field.
        onlineReport?.dispose()
    }

    fun checkRecharge() {
        config.isRecharge(uid).subscribe({ recharge.value = it }, {})
    }

    fun enterRoom(model: LiveModel) {
        // Enters the host's room with an empty password. Errors, refusals among them, are dropped,
        // so the LiveData fires only on success.
        getRepo(RoomReposity::class.java).enterRoom(uid, model.host.uid, "").subscribe({ enterRoom.value = EnterRoomWrap(model, it) }, {})
    }
}
