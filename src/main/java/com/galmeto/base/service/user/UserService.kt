/*
 * Declares the Retrofit endpoints behind UserReposity, spread over the /user, /moment,
 * /statistics, /activity and /message path groups. Each result is a server envelope:
 * CommonListResult for banners and the top list, and CommonParseModel for the rest, with Any as
 * the payload where nothing typed comes back. UserReposity relies on the Kotlin parameter order,
 * while the server reads fields by their @Field names.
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
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Form-encoded POSTs to root-absolute paths; results are observed on the main thread.
 */
interface UserService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/userInfo")
    fun getUserInfo(@Field("uid") uid: Int): Observable<CommonParseModel<UserInfo>>

    /**
     * Both uid and auid are sent; UserReposity fills uid from UserInfoManager rather than from its
     * own caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/userHome")
    fun getUserHome(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<CommonParseModel<UserHomePageModel>>

    /**
     * type travels with the follow request; this interface does not define its values.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/follow")
    fun followUser(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/myWallet")
    fun myWallet(@Field("uid") uid: Int): Observable<CommonParseModel<MyWalletModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/banners")
    fun bannerList(@Field("uid") uid: Int): Observable<CommonListResult<BannerModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/bindWx")
    fun bindWx(@Field("uid") uid: Int, @Field("code") code: String): Observable<CommonParseModel<Any>>

    /**
     * The uid field carries a String here. Retrofit form-encodes it by its text, so the Int 42 and
     * the String "42" both produce the pair uid=42.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/moment/threeBefore")
    fun getMomentThreeBefore(@Field("uid") uid: String): Observable<CommonParseModel<LastMomentBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/moment/unreadMsg")
    fun unreadMomentMsg(@Field("uid") uid: Int): Observable<CommonParseModel<UnReadMomentMsg>>

    /**
     * The form field is named is_chat, and the parameter carries the same name; reason is a free
     * String sent form-encoded.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/user/report")
    fun reportUser(@Field("type") type: Int, @Field("uid") uid: Int, @Field("reason") reason: String, @Field("is_chat") is_chat: String): Observable<CommonParseModel<Any>>

    /**
     * Both statistics endpoints return an Any payload, so no typed result reaches the caller.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/liveList")
    fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("key") key: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/statistics/online")
    fun onlineReport(@Field("uid") uid: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/activity/dailyDraw")
    fun dailyDraw(@Field("uid") uid: Int): Observable<CommonParseModel<DailyDrawBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/official")
    fun officialMsg(@Field("uid") uid: Int): Observable<CommonParseModel<OfficialMsgBean>>

    /**
     * Uses a CommonListResult of String, which the repository unwraps with listFilterHttpCode into
     * a List<String>.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/topList")
    fun topList(@Field("uid") uid: Int): Observable<CommonListResult<String>>

    /**
     * setTop and cancelTop post identical fields to different paths; only the path decides the
     * action.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/setTop")
    fun setTop(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/message/cancelTop")
    fun cancelTop(@Field("uid") uid: Int, @Field("auid") auid: String): Observable<CommonParseModel<Any>>
}
