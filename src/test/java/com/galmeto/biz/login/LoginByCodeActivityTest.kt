/*
 * Drives the code-login screen from its route to MainActivity. ARouter turns "/login/loginbycode"
 * into a recorded start, and Robolectric builds the activity from that intent. A short number is
 * refused with a toast, while a full one starts the countdown and reveals the login button. The
 * code that server.lastCode reports then completes the login and stores user 10002.
 */
package com.galmeto.biz.login

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.helper.UserInfoManager
import com.talbevia.live.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.ServerTest

/** L5: code login, opened by its route. */
class LoginByCodeActivityTest : ServerTest() {

    @Test
    fun malformedPhoneRefusedThenCodeCountsDownAndLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        // navigation only records the start on the shadow application, so the activity is built
        // from that recorded intent and receives the route's extras, including type 0.
        ARouter.getInstance().build("/login/loginbycode").withInt("type", 0).navigation(app)
        val a = Robolectric.buildActivity(LoginByCodeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val sendView = a.findViewById<TextView>(R.id.tv_time_count)
        a.findViewById<EditText>(R.id.etUserId).setText("1380000")
        sendView.performClick()
        assertEquals("请输入正确格式", ShadowToast.getTextOfLatestToast())

        a.findViewById<EditText>(R.id.etUserId).setText("13800000002")
        sendView.performClick()
        // The login button becomes visible only after the send is answered, so waiting for it
        // keeps the countdown check from racing the request.
        idleUntil { a.findViewById<View>(R.id.btn_login_code).visibility == View.VISIBLE }
        assertTrue(sendView.text.endsWith("s后重新发送"))

        // The code is read back from server for this exact number, so the login uses whatever code
        // was issued rather than a fixed one.
        a.findViewById<EditText>(R.id.etCode).setText(server.lastCode("13800000002"))
        a.findViewById<View>(R.id.btn_login_code).performClick()
        idleUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(10002, UserInfoManager.getUserId())
    }
}
