/*
 * Checks password login on LoginByPhoneActivity. The forgot-password link leads nowhere and starts
 * no activity. A short password leaves the button disabled, and a wrong password disables it
 * during the request, then re-enables it with an error toast. The right password finishes the
 * screen into MainActivity with user 10001 stored.
 */
package com.galmeto.biz.login

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerTest

/** L4: password login, the forgot-password route. */
class LoginByPhoneActivityTest : ServerTest() {

    @Test
    fun wrongPasswordIsRefusedThenRightOneReachesMain() {
        val a = Robolectric.buildActivity(LoginByPhoneActivity::class.java).setup().get()
        val button = a.findViewById<Button>(R.id.btn_login)
        // "forgot password" goes to a screen this program lacks: the lost-route callback, no start
        a.findViewById<View>(R.id.btn_forgetPwd).performClick()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        a.findViewById<EditText>(R.id.etUserId).setText("10001")
        a.findViewById<EditText>(R.id.etPassWord).setText("pass123")
        // Seven characters in the password field leave the button disabled, while the nine- and
        // eight-character passwords used below enable it.
        assertFalse(button.isEnabled)
        a.findViewById<EditText>(R.id.etPassWord).setText("wrongpass")
        button.performClick()
        // The click disables the button at once while the request runs. Its coming back on is how
        // the test knows the refusal arrived.
        assertFalse(button.isEnabled)
        idleUntil { button.isEnabled }
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.etPassWord).setText("pass1234")
        button.performClick()
        idleUntil { a.isFinishing }
        // nextStartedActivity is still unread here because the forgot-password click recorded no
        // start.
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        assertEquals(10001, UserInfoManager.getUserId())
    }
}
