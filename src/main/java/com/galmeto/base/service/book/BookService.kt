/*
 * Declares the Retrofit endpoints behind BookReposity: each is a form-encoded POST under
 * /SmallPackage whose Kotlin parameters become form fields of the same name, returned as an RxJava
 * Observable. Every method carries RenovaceThread with observeThread MAIN, and responses are
 * wrapped in CommonParseModel, except getShuxinTask, which returns CommonListResult.
 */
package com.galmeto.base.service.book

import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import com.galmeto.base.bean.IntimacyModel
import com.galmeto.base.bean.IsFreeModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BookService {


    /**
     * The method name adds a get prefix that the path does not have, as do getCapitalUpdate and
     * getReaderManhuaIsFree.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/SmallPackage/finishShuxinTask")
    fun getFinishShuxinTask(
        @Field("app") app: String,
        @Field("uid") uid: String,
        @Field("auid") auid: String,
        @Field("type") type: String

    ): Observable<CommonParseModel<Any>>



    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/SmallPackage/capitalUpdate")
    fun getCapitalUpdate(
        @Field("app") app: String,
        @Field("uid") uid: String,
        @Field("type") type: String

    ): Observable<CommonParseModel<Any>>




    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/SmallPackage/readerManhuaIsFree")
    fun getReaderManhuaIsFree(
        @Field("app") app: String,
        @Field("uid") uid: String,
        @Field("type") type: String

    ): Observable<CommonParseModel<IsFreeModel>>


    /**
     * List response, read in BookReposity through listFilterHttpCode.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/SmallPackage/getShuxinTask")
    fun getShuxinTask(
        @Field("app") app: String,
        @Field("uid") uid: String,
        @Field("auid") auid: String

    ): Observable<CommonListResult<IntimacyModel>>



    /**
     * Same fields as getShuxinTask, namely app, uid and auid, but with a single Any-typed result.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/SmallPackage/receiveShuxinTask")
    fun receiveShuxinTask(
        @Field("app") app: String,
        @Field("uid") uid: String,
        @Field("auid") auid: String

    ): Observable<CommonParseModel<Any>>
}
