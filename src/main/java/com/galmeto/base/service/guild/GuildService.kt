/*
 * Declares the Retrofit guild endpoints: the user's guild role, pending applications, the member
 * list and a member search. Both member calls post the same uid, search and page fields to
 * different paths. They also use different envelopes: memberList wraps a list model in one
 * CommonParseModel, while searchMember returns a CommonListResult of entries.
 */
package com.galmeto.base.service.guild

import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.GuildMemberListModel
import com.galmeto.base.bean.OrganizeUserTypeBean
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
interface GuildService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/guild/userType")
    fun organizeUserType(@Field("uid") uid: Int): Observable<CommonParseModel<OrganizeUserTypeBean>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/guild/applyMember")
    fun applyMember(@Field("uid") uid: Int): Observable<CommonParseModel<ApplyMemberModel>>

    /**
     * page is sent as a String field, unlike the Int page of the room and mail lists.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/guild/memberList")
    fun organizeMemberList(@Field("uid") uid: Int, @Field("search") search: String, @Field("page") page: String): Observable<CommonParseModel<GuildMemberListModel>>

    /**
     * Shares its field names with memberList; only the path and the result type differ.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/guild/searchMember")
    fun searchMemberList(@Field("uid") uid: Int, @Field("search") search: String, @Field("page") page: String): Observable<CommonListResult<GuildMemberListModel.MemeberBean>>
}
