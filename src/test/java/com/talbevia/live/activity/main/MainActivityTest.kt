/*
 * Tests MainActivity's tab bar, startup dialogs, checks on emulator, youth mode, privacy consent
 * and IM session, and two of its view models, all against the server's data. It also defines the
 * helpers the other page tests import: startMain logs in and builds the activity through its full
 * lifecycle, shown finds a top-level fragment of a given type, and idleFor moves the main looper's
 * clock forward. Several tests set static values such as ConstantCacha, EnvironmentConfig or the
 * IM session before starting the activity, because MainActivity reads them at startup.
 */
package com.talbevia.live.activity.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.biz.login.LoginActivity
import com.galmeto.biz.login.ProtocolTipDialog
import com.galmeto.moudule.user.vip.ViewPagerSlide
import com.pince.ut.SpUtil
import com.talbevia.live.R
import com.talbevia.live.activity.Youth.YouthStartActivity
import com.talbevia.live.activity.active.ActiveViewModel
import com.talbevia.live.dialog.ActiveDialog
import com.talbevia.live.dialog.GuideMaotaiDialog
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.dialog.SignDialog
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import standin.server.arr
import standin.server.obj
import testsupport.ServerTest
import java.time.Duration

/** Starts MainActivity the way the app does after a login of [uid]. */
fun ServerTest.startMain(uid: Int = 10001): MainActivity {
    // login() must come first, so the activity starts as that user; only the activity is returned,
    // so tests that need pause, resume or newIntent build their own controller.
    login(uid)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * Searches only the activity's own fragment manager, returning null when none match; dialogs added
 * to a fragment's child manager are checked through that fragment instead.
 */
inline fun <reified T : Fragment> FragmentActivity.shown(): T? = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

/**
 * Advances the paused main looper's clock by the given seconds and runs every task due in that
 * span, so delayed posts fire without real waiting.
 */
fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

class MainActivityTest : ServerTest() {

    // The tab label's current text colour, compared with resolved colour resources to tell the
    // selected tab.
    private fun MainActivity.tab(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun MainActivity.color(id: Int) = ContextCompat.getColor(this, id)

    @Test
    fun tabsSwitchPagesAndStyles() {
        val a = startMain()
        val pager = a.findViewById<ViewPagerSlide>(R.id.mainPager)
        // The pager opens on page 1, the active tab, whose label carries color_4a5260.
        assertEquals(1, pager.currentItem)
        assertEquals(a.color(R.color.color_4a5260), a.tab(R.id.tvActive))
        // Each tab maps to its pager page: message 2, me 3, home 0 and active 1, the last pair
        // returning to the start.
        for ((tab, page) in listOf(R.id.llMessage to 2, R.id.llMe to 3, R.id.llHome to 0, R.id.llActive to 1)) {
            a.findViewById<View>(tab).performClick()
            idle()
            assertEquals(page, pager.currentItem)
        }
        a.findViewById<View>(R.id.llMessage).performClick()
        idle()
        assertEquals(a.color(R.color.color_4a5260), a.tab(R.id.tvMessage))
        // Selecting a tab moves color_4a5260 to its label, greys the previous one to color_acacac
        // and shows only the selected tab's animation view.
        assertEquals(a.color(R.color.color_acacac), a.tab(R.id.tvActive))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivMessagenAnimation).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ivActiveAnimation).visibility)
    }

    @Test
    fun aPaidUsersHomeTapShowsTheHotPageWhileTheFirstRechargeGuideIsOn() {
        // The switch and the paid mark set what the startup answers tell MainActivity.
        server.setSwitch("firstRechargeGuide", true)
        server.markPaid(10001)
        try {
            val a = startMain()
            settle()
            a.findViewById<View>(R.id.llHome).performClick()
            idle()
            assertNull(a.shown<FirstChargeDialog>())
            assertEquals(0, a.findViewById<ViewPagerSlide>(R.id.mainPager).currentItem)
            assertEquals(View.VISIBLE, a.fmHome.requireView().findViewById<View>(R.id.flHot).visibility)
        } finally {
            // These ConstantCacha values are static and outlive the activity, so they are reset
            // even when an assertion fails.
            ConstantCacha.isFirstRechargeGuide = false
            ConstantCacha.isReCharge = false
        }
    }

    @Test
    fun startupAnswersOpenTheirDialogsOncePerDayAndAccount() {
        val a = startMain()
        // These three dialogs come from startup answers; GuideMaotaiDialog appears only after the
        // clock moves five seconds.
        idleUntil { a.shown<SignDialog>() != null && a.shown<ActiveDialog>() != null && a.shown<InviteRoomDialog>() != null }
        assertNull(a.shown<GuideMaotaiDialog>())
        idleFor(5)
        idleUntil { a.shown<GuideMaotaiDialog>() != null }
        // After showing, the guide's stored marker holds this account's id.
        assertTrue(SpUtil.getSp(SPConstant.MaoTai.spName).getString(SPConstant.MaoTai.KEY_HAS_SHOW)!!.contains("10001"))

        // A second start for the same account: the invite dialog opens again, while the active and
        // guide dialogs stay closed.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { again.shown<InviteRoomDialog>() != null }
        idleFor(5)
        assertNull(again.shown<ActiveDialog>())
        assertNull(again.shown<GuideMaotaiDialog>())
    }

    @Test
    fun emulatorSwitchOffOnAnEmulatorLogsOut() {
        server.setSwitch("emulator", false)
        // A build fingerprint typical of an emulator, combined with the switch turned off.
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15/test")
        val a = startMain()
        idleUntil { a.shown<CommonTipDialog>() != null }
        a.shown<CommonTipDialog>()!!.requireView().findViewById<View>(R.id.tvTipConfirm).performClick()
        idle()
        // Confirming the tip ends the session: the activity finishes, the login model is cleared
        // and LoginActivity is started.
        assertTrue(a.isFinishing)
        assertNull(UserInfoManager.getLoginModel())
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun youthModeOpensOnResume() {
        server.user("10001")!!.obj("login").addProperty("isOpenAdolescent", true)
        val a = startMain()
        // setup() runs onResume, so the youth screen's start is already queued when setup returns.
        assertEquals(YouthStartActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeRefreshIndicatorFollowsTheListAndStopsOnReload() {
        val a = startMain()
        a.findViewById<View>(R.id.llHome).performClick()
        idle()
        val listener = a.fmHome.getRefreshListener()!!
        // Scrolling the home list turns the home tab's label into the refresh text, and scrolling
        // back restores the live text.
        listener.onScrollChanged(true)
        assertEquals("刷新", a.findViewById<TextView>(R.id.tvHome).text)
        a.findViewById<View>(R.id.llHome).performClick()
        EventBus.getDefault().post(MessageEvent("stopRotation"))
        // The rotation animator may be null, which counts as not running.
        assertFalse(a.getRotateAnimator()?.isRunning ?: false)
        listener.onScrollAwayFromTop(false)
        assertEquals("直播", a.findViewById<TextView>(R.id.tvHome).text)
        a.onBackPressed()
        // Back on the main screen does not finish the activity.
        assertFalse(a.isFinishing)
    }

    @Test
    fun privacyConsentIsStoredAndImLogsInWithTheStoredUser() {
        EnvironmentConfig.privacyDialogShow = true
        // These statics make startup show the privacy dialog, and agreeing stores this update
        // time.
        EnvironmentConfig.privacysc_update_time = "20260101"
        val a = startMain()
        a.shown<ProtocolTipDialog>()!!.requireView().findViewById<View>(R.id.tvAgree).performClick()
        assertEquals("20260101", SpUtil.getSp(SPConstant.Protocol.spName).getString(SPConstant.Protocol.KEY_PROTOCAL))
        assertFalse(EnvironmentConfig.privacyDialogShow)
        idleUntil { TIMManager.getInstance().getLoginUser() == "10001" }
    }

    @Test
    fun anImSessionOfAnotherUserSendsMainToLogin() {
        // An IM session for another user exists before MainActivity starts; idle() lets its
        // callback settle.
        TIMManager.getInstance().login("99999", "sig", object : TIMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, desc: String?) {}
        })
        idle()
        val a = startMain()
        // Startup notices the session belongs to someone else, clears the login and sends the user
        // to LoginActivity.
        idleUntil { UserInfoManager.getLoginModel() == null }
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun newIntentWithARoomAsksTheServerToEnterIt() {
        login(10001)
        // The controller is kept so newIntent can deliver a room after setup.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val room = LiveModel().apply { host = LiveModel.Host().apply { uid = "10009" } }
        c.newIntent(Intent().putParcelableArrayListExtra("liveModel", arrayListOf(room)))
        val vm = ViewModelProviders.of(c.get()).get(MainViewModel::class.java)
        idleUntil { vm.getEnterRoomLiveData().value != null }
        // MainViewModel's enter-room answer names the host uid carried in the intent's liveModel
        // list.
        assertEquals("10009", vm.getEnterRoomLiveData().value!!.liveModel.host.uid)
    }

    @Test
    fun activeTabsComeFromTheServer() {
        login(10001)
        val vm = ActiveViewModel(RuntimeEnvironment.getApplication())
        vm.loadActiveTabs(8)
        idleUntil { vm.activeTabLiveData.value != null }
        // The number of tabs equals the server config's active_tabs array.
        assertEquals(server.config.arr("active_tabs").size(), vm.activeTabLiveData.value!!.size)
    }
}
