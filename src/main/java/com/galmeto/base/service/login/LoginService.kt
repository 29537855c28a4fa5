/*
 * Declares the Retrofit login endpoints. Each returns a CommonParseModel envelope whose payload is
 * a LoginModel, or Any for sendCode.
 */
package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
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
interface LoginService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/autoLogin")
    fun autoLogin(@Field("uid") uid: Int): Observable<CommonParseModel<LoginModel>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @POST("/login/touristLogin")
    fun touristLogin(): Observable<CommonParseModel<LoginModel>>

    /**
     * userId and password go out as plain form fields in the POST body.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/loginByPassword")
    fun loginByPassword(@Field("userId") userId: String, @Field("password") password: String): Observable<CommonParseModel<LoginModel>>

    /**
     * type is passed through as a String; nothing on this side checks its value.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/sendCode")
    fun sendCode(@Field("phone") phone: String, @Field("type") type: String): Observable<CommonParseModel<Any>>

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/loginByCode")
    fun loginByCode(@Field("phone") phone: String, @Field("code") code: String): Observable<CommonParseModel<LoginModel>>

    /**
     * Unlike autoLogin, no uid is sent; the single code field is the whole request.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/login/wxLogin")
    fun wxLogin(@Field("code") code: String): Observable<CommonParseModel<LoginModel>>
}
