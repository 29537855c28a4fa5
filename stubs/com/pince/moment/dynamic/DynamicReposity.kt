// Stand-in for the private com.pince.moment library: repository of the moments feed.
package com.pince.moment.dynamic

import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.ext.filterHttpCode
import com.pince.datasource.SimpleDataSource
import com.pince.frame.mvvm.architecture.BaseReposity
import io.reactivex.Observable

class DynamicReposity : BaseReposity<DynamicService>() {
    fun momentList(uid: Int, page: Int, type: String): Observable<LastIdModel> = SimpleDataSource(fetchData = {
        apiService.momentList(uid, page, type).filterHttpCode()
    }).asObservable()
}
