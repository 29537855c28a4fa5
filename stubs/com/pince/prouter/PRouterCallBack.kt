// Stand-in for the private com.pince.prouter library: navigation outcome listener; a route that
// no group holds ends at onLost.
package com.pince.prouter

import com.alibaba.android.arouter.facade.Postcard
import com.pince.logger.LogUtil

interface PRouterCallBack {
    fun onLost(postcard: Postcard) {
        LogUtil.e("PRouter: no route for " + postcard.path)
    }
}
