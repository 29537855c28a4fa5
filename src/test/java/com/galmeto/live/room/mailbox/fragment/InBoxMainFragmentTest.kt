/*
 * Hosts InBoxMainFragment in a plain activity for user 10001 and walks the mailbox against the
 * server's mail records. The list loads three mails. The newest opens a SkipDetailFragment whose
 * claim sets that mail's status to 1. A long press offers a delete popup that removes one mail,
 * and the bottom delete with its confirm dialog removes the rest.
 */
package com.galmeto.live.room.mailbox.fragment

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.adapter.InBoxListAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.i
import testsupport.ServerTest
import testsupport.sizeDp
import testsupport.tapAtCentre

/** R5: the mailbox pages, opens and claims a mail, deletes one and all claimed ones. */
class InBoxMainFragmentTest : ServerTest() {

    /**
     * Maps id to status for the mails of 10001 on the server, so assertions check stored state
     * rather than what the adapter shows.
     */
    private fun mails() = server.objs("mail").filter { it.i("uid") == 10001 }.associate { it.i("id") to it.i("status") }

    @Test
    fun mailboxClaimsAndDeletes() {
        login(10001)
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = InBoxMainFragment()
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        // Looked up anew on every call, because the list's view can be absent while the detail is
        // shown.
        fun list() = main.childFragmentManager.fragments.filterIsInstance<InBoxListFragment>().first()
        fun rv() = list().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        fun adapter() = rv().adapter as InBoxListAdapter
        idleUntil { list().view != null && adapter().data.size == 3 }
        assertEquals(View.VISIBLE, list().requireView().findViewById<View>(R.id.ll_bottom_delete).visibility)

        // newest first: mail 3, unclaimed
        rv().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val detail = main.childFragmentManager.findFragmentByTag("SkipDetailFragment") as SkipDetailFragment
        detail.requireView().findViewById<View>(R.id.tv_mail_receive).performClick()
        idleUntil { mails()[3] == 1 }
        assertEquals(false, main.onBackPressed())
        // both reloads (after the claim and on the way back) have landed, so none can restore a deleted row
        settle()
        idleUntil { list().view != null && adapter().data.firstOrNull()?.status == 1 }

        // With newest first, position 0 is mail 3, 1 is mail 2 and 2 is mail 1. Deleting position
        // 2 therefore leaves keys 2 and 3.
        rv().findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        idle()
        val delete = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.iv_delete)
        assertEquals(64 to 32, delete.sizeDp())
        delete.tapAtCentre()
        idleUntil { adapter().data.size == 2 }
        // Checked on the server, not only in the adapter, so the popup delete must have reached
        // storage.
        assertEquals(setOf(2, 3), mails().keys)

        list().requireView().findViewById<View>(R.id.tv_bottom_delete).performClick()
        idle()
        (list().childFragmentManager.findFragmentByTag("CommonTipDialog") as CommonTipDialog)
                .requireView().findViewById<View>(R.id.tvTipConfirm).performClick()
        idleUntil { mails().isEmpty() }

        // with only the list shown, back leaves it to the screen
        main.onBackPressed()
        idle()
        assertEquals(true, list().isAdded)
    }
}
