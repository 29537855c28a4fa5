package com.talbevia.live

import com.galmeto.base.BaseApplication
import com.galmeto.base.config.AppHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.pince.renovace2.Renovace
import com.pince.ut.AppCache
import com.pince.ut.helper.ActivityManager
import org.greenrobot.eventbus.EventBus

/**
 * Sets up what the screens read at run time: the app context, activity tracking, the server
 * host, the network config, EventBus with its index, and ARouter with the hand-written routes.
 */
class App : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        AppCache.init(this)
        ActivityManager.getInstance().init(this)
        EnvironmentConfig.initHost(this)
        Renovace.init(AppHttpConfig())
        // The default bus is process-wide; a second Application in the same process keeps it.
        if (!busInstalled) {
            EventBus.builder().addIndex(EventBusIndex()).installDefaultEventBus()
            busInstalled = true
        }
        Routes.register(this)
    }

    companion object {
        private var busInstalled = false
    }
}
