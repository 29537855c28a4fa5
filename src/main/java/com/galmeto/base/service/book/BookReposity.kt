/*
 * Exposes each BookService call as an Observable: the raw response is passed through
 * filterHttpCode, or listFilterHttpCode for list results, inside a SimpleDataSource fetch block.
 * apiService comes from BaseReposity, typed here by BookService, and arguments are forwarded
 * unchanged and in order.
 */
package com.galmeto.base.service.book

import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.IntimacyModel
import com.galmeto.base.bean.IsFreeModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import io.reactivex.Observable

open class BookReposity : BaseReposity<BookService>() {


    fun getFinishShuxinTask(
        app: String,
        uid: String,auid:String,type:String
    ): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.getFinishShuxinTask(app, uid,auid,type).filterHttpCode()
    }).asObservable()



    /**
     * Gives the IsFreeModel payload, while the other single-result calls are typed Any.
     */
    fun getReaderManhuaIsFree(
        app: String,
        uid: String,
        type: String

    ): Observable<IsFreeModel> = SimpleDataSource(fetchData = {
        apiService.getReaderManhuaIsFree(app, uid,type).filterHttpCode()
    }).asObservable()



    fun getCapitalUpdate(
        app: String,
        uid: String,
        type: String

    ): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.getCapitalUpdate(app, uid,type).filterHttpCode()
    }).asObservable()




    /**
     * The only list call, so it uses listFilterHttpCode on the CommonListResult response.
     */
    fun getShuxinTask(
        app: String,
        uid: String,
        auid: String

    ): Observable<List<IntimacyModel>> = SimpleDataSource(fetchData = {
        apiService.getShuxinTask(app, uid,auid).listFilterHttpCode()
    }).asObservable()



    fun receiveShuxinTask(
        app: String,
        uid: String,
        auid: String

    ): Observable<Any> = SimpleDataSource(fetchData = {
        apiService.receiveShuxinTask(app, uid,auid).filterHttpCode()
    }).asObservable()


}
