/*
 * Wraps the user endpoints of UserService in SimpleDataSource observables, covering profile and
 * home page, follows, wallet, banners, wx binding, moments, reports, statistics and message
 * pinning. Each call unwraps its envelope with filterHttpCode or listFilterHttpCode. Writes whose
 * payload is Any give callers nothing typed back. Of all these methods, only getUserHome reads
 * shared state: the current user id from UserInfoManager.
 */
package com.galmeto.base.service.user

import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.DailyDrawBean
import com.galmeto.base.bean.LastMomentBean
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.galmeto.base.helper.UserInfoManager
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Profiles, follows, wallet, moments, notices and statistics.
 */
class UserReposity : BaseReposity<UserService>() {

    fun getUserInfo(uid: Int): Observable<UserInfo> = SimpleDataSource(fetchData = {
        apiService.getUserInfo(uid).filterHttpCode()
    }).asObservable()

    /**
     * The viewer's uid is not a parameter. UserInfoManager.getUserId() is read when the fetchData
     * lambda runs and is sent as uid, with auid as the profile to show, so the viewer is whoever
     * is stored at that moment.
     */
    fun getUserHome(auid: Int): Observable<UserHomePageModel> = SimpleDataSource(fetchData = {
        apiService.getUserHome(UserInfoManager.getUserId(), auid).filterHttpCode()
    }).asObservable()

    /**
     * uid, auid and type are all Ints passed positionally, so a swap compiles but targets the
     * wrong user.
     */
    fun followUser(uid: Int, auid: Int, type: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.followUser(uid, auid, type).filterHttpCode()
    }).asObservable()

    fun myWallet(uid: Int): Observable<MyWalletModel> = SimpleDataSource(fetchData = {
        apiService.myWallet(uid).filterHttpCode()
    }).asObservable()

    fun bannerList(uid: Int): Observable<List<BannerModel>> = SimpleDataSource(fetchData = {
        apiService.bannerList(uid).listFilterHttpCode()
    }).asObservable()

    fun bindWx(uid: Int, code: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.bindWx(uid, code).filterHttpCode()
    }).asObservable()

    /**
     * uid is a String for this call, unlike the Int uid that every other method here takes.
     */
    fun getMomentThreeBefore(uid: String): Observable<LastMomentBean> = SimpleDataSource(fetchData = {
        apiService.getMomentThreeBefore(uid).filterHttpCode()
    }).asObservable()

    fun unreadMomentMsg(uid: Int): Observable<UnReadMomentMsg> = SimpleDataSource(fetchData = {
        apiService.unreadMomentMsg(uid).filterHttpCode()
    }).asObservable()

    /**
     * type comes before uid, matching the service signature; is_chat keeps the snake_case name of
     * its form field.
     */
    fun reportUser(type: Int, uid: Int, reason: String, is_chat: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.reportUser(type, uid, reason, is_chat).filterHttpCode()
    }).asObservable()

    /**
     * type and key are Strings passed straight through without checks.
     */
    fun liveListStatistics(uid: Int, type: String, key: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.liveListStatistics(uid, type, key).filterHttpCode()
    }).asObservable()

    fun onlineReport(uid: Int): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.onlineReport(uid).filterHttpCode()
    }).asObservable()

    fun dailyDraw(uid: Int): Observable<DailyDrawBean> = SimpleDataSource(fetchData = {
        apiService.dailyDraw(uid).filterHttpCode()
    }).asObservable()

    fun officialMsg(uid: Int): Observable<OfficialMsgBean> = SimpleDataSource(fetchData = {
        apiService.officialMsg(uid).filterHttpCode()
    }).asObservable()

    /**
     * Yields plain Strings; setTop and cancelTop also take their auid as a String.
     */
    fun topList(uid: Int): Observable<List<String>> = SimpleDataSource(fetchData = {
        apiService.topList(uid).listFilterHttpCode()
    }).asObservable()

    fun setTop(uid: Int, auid: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.setTop(uid, auid).filterHttpCode()
    }).asObservable()

    fun cancelTop(uid: Int, auid: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.cancelTop(uid, auid).filterHttpCode()
    }).asObservable()
}
