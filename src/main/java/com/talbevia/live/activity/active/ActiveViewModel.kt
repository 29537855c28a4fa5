/*
 * Fetches the activity tab list for the current user and a timezone through the config repository.
 * The result comes out on two lazily created LiveData streams: one carries the tabs and the other
 * only signals that the load failed.
 */
package com.talbevia.live.activity.active

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.ActiveTabModel
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity

class ActiveViewModel(application: Application) : BaseViewModel(application) {
    val activeTabLiveData: MutableLiveData<List<ActiveTabModel>> by lazy { MutableLiveData() }

    val activeTabErrorLiveData: MutableLiveData<Unit> by lazy { MutableLiveData() }

    fun loadActiveTabs(timezone: Int) {
        // The timezone is sent as text, so 8 goes out as "8", and the user id is read at call time
        // rather than cached.
        getRepo(ConfigReposity::class.java).activeColumn(UserInfoManager.getUserId(), "$timezone")
            .withShowLoading(this).subscribe({
                publishActiveTabs(it)
            }, {
                publishActiveTabError(it)
            })
    }

    private fun publishActiveTabs(data: List<ActiveTabModel>) {
        activeTabLiveData.value = data
    }

    /**
     * The throwable is dropped, so observers learn only that the load failed, not why.
     */
    private fun publishActiveTabError(throwable: Throwable) {
        activeTabErrorLiveData.value = Unit
    }
}
