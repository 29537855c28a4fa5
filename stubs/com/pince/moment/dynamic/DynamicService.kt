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
    @POST("/moment/momentList")
    fun momentList(
        @Field("page") page: Int,
        @Field("uid") uid: String,
        @Field("last_id") lastId: String,
        @Field("sort") sort: String,
        @Field("sex") sex: String,
        @Field("age") age: String,
        @Field("city") city: String,
        @Field("type") type: String
    ): Observable<CommonParseModel<LastIdModel>>
}
