/*
 * Tests the Me tab of MainActivity against the server's profile. openMe logs a user in, optionally
 * changes server data between login and start, opens the tab and waits until name and coins show.
 * Each test therefore starts from a loaded page. Cases cover the fetched profile and the avatar's
 * route, the bind tip and its saved dismissal, two failures that must not end the app, and the
 * first-charge offer. The @After resets a static guide flag so it does not carry into later tests.
 */
package com.galmeto.moudule.user

import android.view.View
import android.widget.TextView
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.moudule.user.userhome.MomentUserHomeActivity
import com.pince.ut.SpUtil
import com.talbevia.live.activity.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.arr
import standin.server.drop
import testsupport.ServerTest
import java.time.LocalDate

/** U1: the Me tab of MainActivity after a login. */
class MeFragmentTest : ServerTest() {

    private lateinit var main: MainActivity

    /** Logs [uid] in, starts MainActivity, taps the Me tab and waits for the server's profile. */
    private fun openMe(uid: Int, afterLogin: () -> Unit = {}): MeFragment {
        login(uid)
        // Runs after login stored its profile, so changes made here show only if the page fetches
        // fresh data.
        afterLogin()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.llMe).performClick()
        idle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().first()
        idleUntil { me.text(R.id.tvName).isNotEmpty() && me.text(R.id.tvCoin).isNotEmpty() }
        return me
    }

    private fun MeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun MeFragment.view(id: Int) = requireView().findViewById<View>(id)

    @After
    fun switchGuideOff() {
        // isFirstRechargeGuide is static and the first-charge test turns it on. Without this
        // reset, later tests would start with the guide on.
        ConstantCacha.isFirstRechargeGuide = false
    }

    @Test
    fun showsTheServerProfileAndTheAvatarOpensThatUsersHome() {
        // signed in today already: the start's daily sign-in adds no coins
        server.user("10001")!!.addProperty("signed_on", LocalDate.now().toString())
        // changed after the login stored its profile: the page must show the fetched one
        val me = openMe(10001) { server.user("10001")!!.arr("follows").drop("10004") }
        // The follow count reflects the follow dropped after login, proving the page shows the
        // fetched profile rather than the stored one.
        idleUntil { me.text(R.id.tvFollowNumber) == "1" }
        assertEquals("小明", me.text(R.id.tvName))
        assertEquals("10001", me.text(R.id.tvUserId))
        assertEquals("1", me.text(R.id.tvFansNumber))
        // Coins stay at 1500 because today's sign-in was already recorded above.
        assertEquals("1500", me.text(R.id.tvCoin))
        // the phone is bound: no bind tip
        assertEquals(View.GONE, me.view(R.id.clTipBind).visibility)

        // Drains starts recorded so far, so the next start read is the one the avatar causes.
        while (shadowOf(main).nextStartedActivity != null) Unit
        me.view(R.id.ivAvatar).performClick()
        // The avatar's start is recorded asynchronously, so the test waits until one is queued
        // before taking it.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val home = shadowOf(main).nextStartedActivity
        assertEquals(MomentUserHomeActivity::class.java.name, home.component!!.className)
        assertEquals(10001, home.getIntExtra("uid", 0))
    }

    @Test
    fun bindTipShowsWithoutAPhoneAndStaysHiddenOnceClosed() {
        // User 10006 has no bound phone, so the bind tip shows.
        val me = openMe(10006)
        assertEquals(View.VISIBLE, me.view(R.id.clTipBind).visibility)
        me.view(R.id.ivBIndClose).performClick()
        idle()
        val tip = me.childFragmentManager.fragments.filterIsInstance<CommonTipDialog>().first()
        tip.requireView().findViewById<View>(R.id.tvTipConfirm).performClick()
        idle()
        assertEquals(View.GONE, me.view(R.id.clTipBind).visibility)
        // The dismissal is saved as hasTipBind in preferences, so a refresh through updateUserView
        // must keep the tip hidden.
        assertTrue(SpUtil.obtain(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false))
        me.updateUserView()
        assertEquals(View.GONE, me.view(R.id.clTipBind).visibility)
    }

    @Test
    fun neitherAnEarlyVisibleHintNorAFailedStatisticEndsTheApp() {
        // Set on a fragment that was never attached, the hint must not throw.
        MeFragment().userVisibleHint = true
        val me = openMe(10001)
        EnvironmentConfig.HOST_URL = "http://127.0.0.1:1"
        // With HOST_URL unreachable, the wallet click's statistic request fails. The block must
        // leave no undelivered Throwable.
        assertEquals(emptyList<Throwable>(), undelivered { me.view(R.id.llMyWallet).performClick(); settle() })
    }

    @Test
    fun followCountOpensTheFirstChargeOfferWhileTheGuideIsOnAndUnpaid() {
        server.setSwitch("firstRechargeGuide", true)
        val me = openMe(10001)
        // The guide flag is set asynchronously after the server switch is read, so the tap waits
        // for it.
        idleUntil { ConstantCacha.isFirstRechargeGuide }
        me.view(R.id.llFollow).performClick()
        idle()
        assertTrue(me.childFragmentManager.fragments.any { it is FirstChargeDialog })
    }
}
