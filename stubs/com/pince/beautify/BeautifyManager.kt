// Stand-in for the private com.pince.beautify library: the beauty SDK is not available, so init
// answers false.
package com.pince.beautify

import android.app.Activity
import com.pince.logger.LogUtil

object BeautifyManager {
    @JvmStatic
    fun init(activity: Activity, config: BeautyConfig): Boolean {
        LogUtil.d("beauty SDK absent: licence '${config.licensePath}', ${config.previewResolution} -> ${config.outputResolution}")
        return false
    }
}
