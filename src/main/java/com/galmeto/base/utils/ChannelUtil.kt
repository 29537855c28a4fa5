/*
 * Checks BaseApplication.chanic against the exact, case-sensitive string "baidu".
 */
package com.galmeto.base.utils

import com.galmeto.base.BaseApplication

object ChannelUtil {
    fun isBaiduChannel(): Boolean = BaseApplication.chanic == "baidu"
}
