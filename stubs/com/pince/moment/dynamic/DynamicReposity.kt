// Stand-in for the private com.pince.moment library: repository of the moments feed.
package com.pince.moment.dynamic

import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.ext.filterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class DynamicReposity : BaseReposity<DynamicService>() {
    fun momentList(
        page: Int, uid: String, lastId: String, sort: String, sex: String, age: String, city: String, type: String
    ): Observable<LastIdModel> = SimpleDataSource(fetchData = {
        apiService.momentList(page, uid, lastId, sort, sex, age, city, type).filterHttpCode()
    }).asObservable()
}
