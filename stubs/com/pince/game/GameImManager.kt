// Stand-in for the private com.pince.game library's game IM channel: nothing to connect to here.
package com.pince.game

import com.pince.logger.LogUtil

object GameImManager {
    @JvmStatic
    fun init() {
        LogUtil.d("GameImManager: no game IM in this build")
    }

    @JvmStatic
    fun release() {
    }
}
