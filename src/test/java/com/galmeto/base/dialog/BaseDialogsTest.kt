/*
 * Robolectric tests that show each base dialog on a set-up AppCompatActivity and record its
 * callbacks as strings through one shared listener. After each show and each click the tests drain
 * the main looper, so posted dismissals and callbacks have run before anything is asserted. The
 * tests cover the input checks of the secret dialog, the tip dialog's buttons, where the report
 * list sits and which reason it returns, the maotai dialog's rate, and the layout size and close
 * button of a library dialog.
 */
package com.galmeto.base.dialog

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.activity.book.ExplanationDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.sizeDp
import testsupport.tapAtCentre

@RunWith(RobolectricTestRunner::class)
class BaseDialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Each listener call appends "positive:<value>", "negative:<value>" or "dismiss", in call
     * order, so a test can compare the whole list at once.
     */
    private val calls = ArrayList<String>()
    private val listener = object : BaseDialogFragment.BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) { calls += "positive:$any" }
        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) { calls += "negative:$any" }
        override fun onDismiss(dialog: DialogFragment, any: Any) { calls += "dismiss" }
    }

    /**
     * Runs everything queued on the main looper, because Robolectric holds posted work until the
     * looper is idled.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <D : BaseDialogFragment> show(dialog: D): D {
        // The listener is set before show, so every callback from the dialog lands in calls.
        dialog.setDefaultListener(listener).show(activity.supportFragmentManager)
        idle()
        return dialog
    }

    private fun BaseDialogFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun secretDialogTakesSixToEightCharacters() {
        val dialog = show(SecretDialog())
        val pwd = dialog.requireView().findViewById<EditText>(R.id.secret_pwd)
        "12345".forEach { pwd.append(it.toString()) }
        assertEquals("1 2 3 4 5 ", pwd.text.toString())
        dialog.click(R.id.btnConfirm)
        // Five digits are too few: a toast with secret_pwd_4 appears, and the dialog stays open
        // without calling the listener.
        assertEquals(activity.getString(R.string.secret_pwd_4), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded && calls.isEmpty())

        pwd.append("6")
        dialog.click(R.id.btnConfirm)
        // The sixth digit makes the input valid, and the dialog reports the digits without spaces,
        // then dismisses.
        assertEquals(listOf("positive:123456", "dismiss"), calls)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun tipDialogReportsItsButtons() {
        val ok = show(CommonTipDialog.newInstance("提示", "内容", false, "好的"))
        // With no cancel button requested, the cancel view is hidden and the confirm view shows
        // the given text.
        assertEquals(View.GONE, ok.requireView().findViewById<View>(R.id.tvTipCancel).visibility)
        assertEquals("好的", ok.requireView().findViewById<TextView>(R.id.tvTipConfirm).text.toString())
        ok.click(R.id.tvTipConfirm)

        // The builder sets the listener itself, so the dialog is shown directly rather than
        // through show().
        val built = CommonTipDialog.TipBuild().setTittle("提示").setContent("内容").isNeedCancelBtn(true).setListener(listener).build()
        built.show(activity.supportFragmentManager)
        idle()
        built.click(R.id.tvTipCancel)
        // The confirm tap reports no value after the colon, the built dialog's cancel reports a
        // negative, and each tap is followed by a dismiss.
        assertEquals(listOf("positive:", "dismiss", "negative:", "dismiss"), calls)
    }

    @Test
    fun reportListSitsAtTheBottomAndHandsBackTheTappedReason() {
        val dialog = show(ItemMomentListDialog.newInstance(arrayListOf("广告", "色情")))
        assertEquals(Gravity.BOTTOM, dialog.dialog!!.window!!.attributes.gravity)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.dialogList)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The item listener is called directly, and position 1 is the second reason in the list.
        adapter.onItemClickListener!!.onItemClick(adapter, list, 1)
        idle()
        assertEquals(listOf("positive:色情", "dismiss"), calls)
    }

    @Test
    fun maotaiDialogCannotBeCancelledAndShowsTheRate() {
        val dialog = show(SendMaoTaiSuccessDailog())
        assertFalse(dialog.isCancelable)
        // The close button is the only way out, since the dialog is not cancelable.
        assertTrue(dialog.requireView().findViewById<TextView>(R.id.tv2).text.contains("10.00%"))
        dialog.click(R.id.close)
        assertFalse(dialog.isAdded)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun libraryDialogKeepsItsLayoutSizeAndItsCloseTakesATap() {
        val dialog = ExplanationDialog()
        dialog.showDialog(activity.supportFragmentManager)
        idle()
        assertEquals(280 to 160, dialog.requireView().sizeDp())
        // Closed with testsupport's tapAtCentre rather than performClick.
        dialog.requireView().findViewById<View>(R.id.ivClose).tapAtCentre()
        assertFalse(dialog.isAdded)
    }
}
