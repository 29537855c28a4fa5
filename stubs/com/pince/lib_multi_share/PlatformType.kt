// Stand-in for the private com.pince.lib_multi_share library: the third-party sign-in platforms.
package com.pince.lib_multi_share

enum class PlatformType(val clientName: String) {
    WEIXIN("微信")
}
