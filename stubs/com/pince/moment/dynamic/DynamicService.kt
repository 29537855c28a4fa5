// Stand-in for the private com.pince.moment library: the server's moments feed, one page per call.
package com.pince.moment.dynamic

import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.bean.common.CommonParseModel
import com.pince.renovace2.thread.RenovaceThread
import com.pince.renovace2.thread.ThreadStrategy
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DynamicService {
    @RenovaceThread(observeThread = ThreadStrategy.MAIN)
    @FormUrlEncoded
    @POST("/moment/list")
    fun momentList(
        @Field("uid") uid: Int,
        @Field("page") page: Int,
        @Field("type") type: String
    ): Observable<CommonParseModel<LastIdModel>>
}
