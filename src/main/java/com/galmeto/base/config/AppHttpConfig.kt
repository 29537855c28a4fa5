package com.galmeto.base.config

import com.galmeto.base.env.EnvironmentConfig
import com.pince.renovace2.config.RenovaceConfig

/**
 * The app's HTTP config: services run against the API host, read on every call so that a host
 * changed at start (or by a test) is used.
 */
class AppHttpConfig : RenovaceConfig {
    override fun baseUrl(): String = EnvironmentConfig.HOST_URL
}
