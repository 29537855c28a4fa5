// Stand-in for the private com.pince.moment library: loads pages of the moments feed; type "1"
// (photo moments) goes to getPhotoUserList, type "2" (video moments) to getVideoUserList.
package com.pince.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LastIdModel
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil

class DynamicVm(application: Application) : BaseViewModel(application) {
    val getPhotoUserList = MutableLiveData<LastIdModel?>()
    val getVideoUserList = MutableLiveData<LastIdModel?>()

    fun loadMoments(
        page: Int, uid: String, lastId: String, sort: String, sex: String, age: String, city: String, type: String
    ) {
        val target = if (type == "2") getVideoUserList else getPhotoUserList
        getRepo(DynamicReposity::class.java).momentList(page, uid, lastId, sort, sex, age, city, type)
            .subscribe({ target.value = it }, { LogUtil.e("moments page $page type $type: ${it.message}") })
    }
}
