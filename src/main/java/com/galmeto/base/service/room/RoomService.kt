/*
 * Declares the Retrofit endpoints behind RoomReposity; room paths under /room and mailbox paths
 * under /mail share this interface. List results use CommonListResult and single results use
 * CommonParseModel, which decides whether the repository applies listFilterHttpCode or
 * filterHttpCode. Changing a return type here means changing that repository call too.
 */
package com.galmeto.base.service.room

import com.galmeto.base.bean.EnterRoomModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.bean.NearAllBean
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
interface RoomService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/hotList")
    fun hotList(@Field("uid") uid: Int, @Field("type") type: Int): Observable<CommonListResult<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/followList")
    fun followList(@Field("uid") uid: Int, @Field("page") page: Int): Observable<CommonListResult<LiveModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/nearby")
    fun nearby(@Field("uid") uid: Int): Observable<CommonParseModel<NearAllBean>>

    /**
     * auid and pwd are both Strings, so a positional mix-up in the repository still compiles; the
     * form itself is keyed by name.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/enterRoom")
    fun enterRoom(@Field("uid") uid: Int, @Field("auid") auid: String, @Field("pwd") pwd: String): Observable<CommonParseModel<EnterRoomModel>>

    /**
     * Here auid is an Int, unlike the String auid of enterRoom.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/room/isPrivateMsgAndLinkMac")
    fun isPrivateMsgAndLinkMac(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    /**
     * Paged by an Int page, unlike the String page of the guild member calls.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/mail/list")
    fun mailList(@Field("uid") uid: Int, @Field("page") page: Int): Observable<CommonListResult<MailBoxItemBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/mail/receive")
    fun receiveMail(@Field("uid") uid: Int, @Field("id") id: Int): Observable<CommonParseModel<Any>>

    /**
     * id picks one mail and type is sent alongside it; deleteAll sends type without an id.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/mail/delete")
    fun deleteMail(@Field("uid") uid: Int, @Field("id") id: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/mail/deleteAll")
    fun deleteAllMail(@Field("uid") uid: Int, @Field("type") type: Int): Observable<CommonParseModel<Any>>
}
