/*
 * Robolectric tests that run LoginActivity against the ServerTest server. Each test opens the
 * screen and waits until the tourist entry appears, then acts on it. The tests check that a
 * tourist login reaches MainActivity, that WeChat login ends at a toast, that the agreement is
 * stored and restored, that routed extras arrive, and that back finishes the screen.
 */
package com.galmeto.biz.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.helper.UserInfoManager
import com.pince.ut.SpUtil
import com.talbevia.live.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerTest

/** L1-L3, L6-L8: the login screen as "/login/login" opens it. */
class LoginActivityTest : ServerTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Takes a custom intent so that a routed intent can be replayed.
     */
    private fun open(intent: Intent = Intent(app, LoginActivity::class.java)): LoginActivity {
        val a = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        // both switches answered: the tourist entry is shown and the stored consent restored
        idleUntil { a.findViewById<View>(R.id.ivLoginTourist).visibility == View.VISIBLE }
        settle()
        return a
    }

    /**
     * The class name of the next activity the application started, or null if none was started.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun touristLoginReachesMain() {
        val a = open()
        // The agreement box is checked before the tourist entry is tapped.
        a.findViewById<CheckBox>(R.id.cbAgree).performClick()
        a.findViewById<View>(R.id.ivLoginTourist).performClick()
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted())
        // A positive user id shows that the login result was stored.
        assertTrue(UserInfoManager.getUserId() > 0)
    }

    @Test
    fun weChatLoginReachesFailurePath() {
        val a = open()
        a.onClose()
        a.findViewById<View>(R.id.loginByWeixin).performClick()
        idle()
        // The test environment has no WeChat client installed, so the login stops at this toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun agreementIsStoredAndRestored() {
        val a = open()
        // Tapping phone login before agreeing shows LoginTipDialog.
        a.findViewById<View>(R.id.ivLoginPhone).performClick()
        idle()
        assertNotNull(a.supportFragmentManager.findFragmentByTag("LoginTipDialog"))
        a.findViewById<CheckBox>(R.id.cbAgree).performClick()
        // Checking the box writes isAgreeProtocol into the "protocolConfig" preferences right
        // away.
        assertTrue(SpUtil.get("protocolConfig").getBoolean("isAgreeProtocol", false))
        // A newly opened screen reads the stored consent back.
        assertTrue(open().isAgreeChecked())
        // L7: the server has version 602, newer than this build
        idleUntil { a.viewModel.getUpdateLiveData().value != null }
        assertEquals(602, a.viewModel.getUpdateLiveData().value!!.version_code)
    }

    @Test
    fun routeInjectsTipAndType() {
        // Navigating with the application context records the routed intent, which is then used to
        // build the activity so that "tip" and "type" arrive.
        ARouter.getInstance().build("/login/login").withString("tip", "请重新登录").withInt("type", 1).navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        val a = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        idle()
        assertEquals(1, a.loginType)
        // Type 1 shows the back button, and the tip arrives as a CommonTipDialog.
        assertEquals(View.VISIBLE, a.findViewById<ImageView>(R.id.ivBack).visibility)
        assertNotNull(a.supportFragmentManager.findFragmentByTag("CommonTipDialog"))
    }

    @Test
    fun backLeavesTheApp() {
        val a = open()
        // Back finishes the login screen.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
