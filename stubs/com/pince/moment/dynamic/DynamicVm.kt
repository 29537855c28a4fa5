// Stand-in for the private com.pince.moment library: loads pages of the moments feed from the
// server; type "1" (photo moments) goes to getPhotoUserList, type "2" (video moments) to
// getVideoUserList.
package com.pince.moment.dynamic

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.helper.UserInfoManager
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil

class DynamicVm(application: Application) : BaseViewModel(application) {
    val getPhotoUserList = MutableLiveData<LastIdModel?>()
    val getVideoUserList = MutableLiveData<LastIdModel?>()

    /** The feed is the logged-in user's; the six string filters (sent empty by the app) are not used. */
    @Suppress("UNUSED_PARAMETER")
    fun loadMoments(
        page: Int, uid: String, lastId: String, sort: String, sex: String, age: String, city: String, type: String
    ) {
        val target = if (type == "2") getVideoUserList else getPhotoUserList
        getRepo(DynamicReposity::class.java).momentList(UserInfoManager.getUserId(), page, type)
            .subscribe({ target.value = it }, { LogUtil.e("moments page $page type $type: ${it.message}") })
    }
}
