/*
 * Fetches backpack props, uses a prop and buys grab items through GiftService, wrapping each call
 * in a SimpleDataSource and returning its observable. rucksack and rucksackBuyGrab unwrap the
 * response envelope to its payload through the filter extensions. useprop does its own code check
 * and then hands back the whole envelope.
 */
package com.galmeto.base.service.gift

import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import com.pince.renovace2.RenovaceException
import io.reactivex.Observable

/**
 * The backpack. useprop keeps the envelope (callers read data and message); a non-200
 * code is an error all the same.
 */
class GiftReposity : BaseReposity<GiftService>() {

    /**
     * listFilterHttpCode turns the CommonListResult from the service into the plain List this
     * method returns.
     */
    fun rucksack(uid: Int): Observable<List<PackbackPropModel>> = SimpleDataSource(fetchData = {
        apiService.rucksack(uid).listFilterHttpCode()
    }).asObservable()

    fun useprop(uid: Int, liverId: String, prid: Int, num: Int): Observable<CommonParseModel<PackPropBean>> = SimpleDataSource(fetchData = {
        apiService.useprop(uid, liverId, prid, num).doOnNext {
            // A throw inside doOnNext becomes onError. So with code 500 the subscriber gets a
            // RenovaceException carrying 500 and msg, and never sees the envelope; with code 200
            // the envelope passes on unchanged.
            if (it.code != 200) throw RenovaceException(it.code, it.msg)
        }
    }).asObservable()

    /**
     * Arguments go to the service in the same order. Several are Strings, so swapping two of them
     * still compiles but sends each value under the wrong field.
     */
    fun rucksackBuyGrab(uid: Int, receiveUid: String, grabId: Int, num: Int, roomId: String, giftType: Int, sendAuids: String, camp: String): Observable<RucksackBuyGrabResult> = SimpleDataSource(fetchData = {
        apiService.rucksackBuyGrab(uid, receiveUid, grabId, num, roomId, giftType, sendAuids, camp).filterHttpCode()
    }).asObservable()
}
