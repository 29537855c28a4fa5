/*
 * Offers the login flows (automatic, tourist, password, phone code and wx) plus sending the code,
 * each as a SimpleDataSource observable over LoginService. Every call unwraps its envelope with
 * filterHttpCode, so the login methods yield a LoginModel and sendCode yields an untyped payload.
 */
package com.galmeto.base.service.login

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.ext.filterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

/**
 * Logins and the login code. A refused login (wrong password or code) is a RenovaceException.
 */
class LoginReposity : BaseReposity<LoginService>() {

    fun autoLogin(uid: Int): Observable<LoginModel> = SimpleDataSource(fetchData = {
        apiService.autoLogin(uid).filterHttpCode()
    }).asObservable()

    /**
     * Takes no arguments; the request carries no form fields.
     */
    fun touristLogin(): Observable<LoginModel> = SimpleDataSource(fetchData = {
        apiService.touristLogin().filterHttpCode()
    }).asObservable()

    fun loginByPassword(userId: String, password: String): Observable<LoginModel> = SimpleDataSource(fetchData = {
        apiService.loginByPassword(userId, password).filterHttpCode()
    }).asObservable()

    /**
     * The payload is typed Any, so callers get no typed fields back from it.
     */
    fun sendCode(phone: String, type: String): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.sendCode(phone, type).filterHttpCode()
    }).asObservable()

    /**
     * phone and code are both Strings; keep this order so the code is not sent as the phone.
     */
    fun loginByCode(phone: String, code: String): Observable<LoginModel> = SimpleDataSource(fetchData = {
        apiService.loginByCode(phone, code).filterHttpCode()
    }).asObservable()

    fun wxLogin(code: String): Observable<LoginModel> = SimpleDataSource(fetchData = {
        apiService.wxLogin(code).filterHttpCode()
    }).asObservable()
}
