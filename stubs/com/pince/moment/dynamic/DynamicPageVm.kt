// Stand-in for the private com.pince.moment library: remembers whether the moments page is the
// visible tab (nothing in this program reads it back).
package com.pince.moment.dynamic

import androidx.lifecycle.ViewModel

class DynamicPageVm : ViewModel() {
    private var pageVisible = false

    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
    }
}
