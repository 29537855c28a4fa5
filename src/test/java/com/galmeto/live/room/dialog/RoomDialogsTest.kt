/*
 * Shows two room dialogs over plain hosts. The WeChat bind dialog toasts when no WeChat client is
 * installed. The one-yuan offer for liver 10002 is measured in dp. Its play image opens the pay
 * page as a WebDialogFragment and dismisses the offer. Its close asks for confirmation first, and
 * only the confirm removes it.
 */
package com.galmeto.live.room.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galmeto.biz.login.LoginActivity
import com.galmeto.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.ServerTest
import testsupport.sizeDp
import testsupport.tapAtCentre
import web.WebDialogFragment

/** R1, R2: the WeChat bind prompt and the one-yuan offer. */
class RoomDialogsTest : ServerTest() {

    @Test
    fun bindWithoutWeChatToasts() {
        val host = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val dialog = WxBindWxDialog()
        dialog.show(host.supportFragmentManager)
        idle()
        dialog.requireView().findViewById<TextView>(R.id.tvBindWx).performClick()
        // No WeChat client exists under Robolectric, so the bind click ends in the not-installed
        // toast.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun offerKeepsItsSizeOpensPayPageAndCloseAsksFirst() {
        val fm = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val pay = YiyuanDialog()
        pay.showForLiver("10002", fm)
        idle()
        assertEquals(300 to 360, pay.requireView().sizeDp())
        pay.requireView().findViewById<ImageView>(R.id.ivPlay).tapAtCentre()
        val web = fm.findFragmentByTag("WebDialogFragment") as WebDialogFragment
        assertEquals(360 to 480, web.requireView().sizeDp())
        // Opening the pay page also dismisses the offer.
        assertFalse(pay.isAdded)

        val offer = YiyuanDialog()
        offer.showForLiver("10002", fm)
        idle()
        offer.requireView().findViewById<ImageView>(R.id.ivClose).tapAtCentre()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm is BixinTipDialog && confirm.isShowing)
        // The offer stays added while the BixinTipDialog shows, and only its confirm dismisses it.
        assertTrue(offer.isAdded)
        confirm.findViewById<TextView>(R.id.tvConfirm).tapAtCentre()
        assertFalse(offer.isAdded)
    }
}
