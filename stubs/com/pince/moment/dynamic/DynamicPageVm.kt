// Stand-in for the private com.pince.moment library: whether the moments page is the visible tab.
package com.pince.moment.dynamic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DynamicPageVm : ViewModel() {
    val pageVisibleLiveData = MutableLiveData<Boolean>()

    fun setPageVisible(visible: Boolean) {
        pageVisibleLiveData.value = visible
    }
}
