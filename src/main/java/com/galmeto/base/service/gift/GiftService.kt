/*
 * Declares the Retrofit endpoints for the backpack: listing props, using a prop and the grab
 * purchase. Each method returns the server envelope, CommonListResult for the list and
 * CommonParseModel otherwise, and GiftReposity chooses its unwrapping step by that type.
 */
package com.galmeto.base.service.gift

import com.galmeto.base.bean.PackPropBean
import com.galmeto.base.bean.PackbackPropModel
import com.galmeto.base.bean.RucksackBuyGrabResult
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
interface GiftService {

    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/gift/rucksack")
    fun rucksack(@Field("uid") uid: Int): Observable<CommonListResult<PackbackPropModel>>

    /**
     * Returns CommonParseModel so the repository can inspect code and msg itself before passing
     * the envelope on.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/gift/useprop")
    fun useprop(@Field("uid") uid: Int, @Field("liverId") liverId: String, @Field("prid") prid: Int, @Field("num") num: Int): Observable<CommonParseModel<PackPropBean>>

    /**
     * Eight form fields travel in one body and the server reads them by name, so parameter order
     * here matters only for the matching positional call in GiftReposity.
     */
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/gift/rucksackBuyGrab")
    fun rucksackBuyGrab(@Field("uid") uid: Int, @Field("receiveUid") receiveUid: String, @Field("grabId") grabId: Int, @Field("num") num: Int, @Field("roomId") roomId: String, @Field("giftType") giftType: Int, @Field("sendAuids") sendAuids: String, @Field("camp") camp: String): Observable<CommonParseModel<RucksackBuyGrabResult>>
}
