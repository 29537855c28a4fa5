package com.talbevia.live.activity.splash

import android.content.Intent
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.utils.SimpleRequestUitls
import com.galmeto.biz.login.LoginActivity
import com.talbevia.live.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerTest

/** S1: the launcher follows the host config and the stored login to main or login. */
class SplashActivityTest : ServerTest() {

    private fun launch(): Pair<SplashActivity, Intent> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The looper is idled in a loop rather than once, because the start may wait on server
        // answers. next!! cannot fail, since idleUntil returns only once next is set and otherwise
        // throws after 15000 ms.
        idleUntil(15000) { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
        return splash to next!!
    }

    @Test
    fun freshStartReachesLogin() {
        val (splash, next) = launch()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(true, splash.isFinishing)
    }

    @Test
    fun acceptedStoredLoginReachesMain() {
        login(10001)
        assertEquals(MainActivity::class.java.name, launch().second.component!!.className)
    }

    @Test
    fun refusedStoredLoginReachesLogin() {
        login(10002)
        // Removing the user after login leaves the stored session naming an account the server no
        // longer has, so the launch must fall back to login.
        server.arr("users").remove(server.user("10002"))
        assertEquals(LoginActivity::class.java.name, launch().second.component!!.className)
    }

    @Test
    fun aSwitchAnswerWithoutDataReachesTheErrorCallback() {
        EnvironmentConfig.HOST_URL = EnvironmentConfig.HOST_URL + "/no-such-api"
        var failed = false
        SimpleRequestUitls.switch_("smallSaftyTask", {}, { failed = true })
        idleUntil { failed }
    }

    @Test
    fun hostConfigFailureRetriesAndGoesOn() {
        EnvironmentConfig.HOST_CONFIG = EnvironmentConfig.HOST_URL + "/no-such-config"
        val (splash, next) = launch()
        assertEquals(1, splash.viewModel.getRetryCount())
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
