/*
 * Exercises the message tab of MainActivity and the chat screens it leads to. StandInStore
 * delivers IM messages, and server holds the app's records. Each test logs in, starts
 * MainActivity, waits until TIMManager names the user and opens the tab. Helpers then find rows by
 * adapter position offset by the header, and drive them with raw touch events so the list's own
 * gesture handling runs. Cases cover unread counts and the tab dot, chat history, sending and
 * drafts, the limit dialog, guild rows, pin and delete from the long-press menu, and the intimacy
 * task dialog surviving a recreate.
 */
package com.galmeto.module.chat.conv

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.im.IMManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.BookTaskActivity
import com.galmeto.module.chat.ChatActivity
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R
import com.galmeto.module.chat.dialog.LimitChatDialog
import com.galmeto.module.chat.dialog.TaskGetDialog
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.shown
import com.tencent.imsdk.StandInStore
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMManagerExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.b
import standin.server.obj
import standin.server.s
import testsupport.ServerTest
import web.WebDialogFragment
import java.time.Duration

/** C1–C4: the message tab of MainActivity with messages from other users, its guild rows and the chat screen. */
@Config(qualifiers = "w360dp-h1000dp")
class ConversationListFragmentTest : ServerTest() {

    /**
     * Kept so a test can recreate the activity; main and tab are then reassigned from the new
     * instance.
     */
    private lateinit var mainController: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var tab: ConversationListFragment

    private fun openMessageTab(uid: Int = 10001) {
        login(uid)
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = mainController.get()
        // Waiting until TIMManager names this user keeps the tab from opening before IM login
        // completes.
        idleUntil { TIMManager.getInstance().loginUser == "$uid" }
        main.findViewById<View>(R.id.llMessage).performClick()
        findTab()
    }

    private fun findTab() {
        tab = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().first()
        idle()
    }

    /**
     * Sends a C2C text from [from] to 10001 through StandInStore, as if that peer had written it.
     */
    private fun arrive(from: String, text: String) =
        StandInStore.send(from, TIMConversationType.C2C, "10001", TextMessage(text).buildTimMsg())

    private val rv get() = tab.requireView().findViewById<RecyclerView>(R.id.msgRv)
    private val adapter get() = rv.adapter as ConversationListAdapter
    private fun peers() = adapter.data.map { it.peer }
    /**
     * Assumes one header at position 0, so n rows sit at positions 1 to n; shown(2) checks
     * positions 1 and 2. It is true only when the data has n entries and each has a bound view
     * holder.
     */
    private fun shown(n: Int) = adapter.data.size == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it + 1) != null }
    /**
     * Offsets by headerLayoutCount, so with one header, row 0 is adapter position 1.
     */
    private fun row(i: Int) = rv.findViewHolderForAdapterPosition(i + adapter.headerLayoutCount)!!.itemView
    private fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id)

    /** Touches the row at [i] (at 70% of its width, or at the middle of its child [id]). */
    private fun touch(i: Int, action: Int, down: Long, id: Int = 0) {
        val target = if (id == 0) row(i) else row(i).findViewById(id)
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val rvAt = IntArray(2).also { rv.getLocationInWindow(it) }
        // The event goes to the RecyclerView, so window positions are made relative to it. For
        // example, a row at window x 0 and 1000 px wide, in a list also at x 0, is touched at x
        // 700.
        val x = at[0] - rvAt[0] + target.width * (if (id == 0) 0.7f else 0.5f)
        val y = at[1] - rvAt[1] + target.height / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun tap(i: Int, id: Int = 0) {
        // Down and up share one downTime and one point, so the list sees a single tap.
        val down = SystemClock.uptimeMillis()
        touch(i, MotionEvent.ACTION_DOWN, down, id)
        touch(i, MotionEvent.ACTION_UP, down, id)
        idle()
    }

    /** Long-presses the row at [i] and picks menu item [item] of the pop menu. */
    private fun longPressMenu(i: Int, item: Int) {
        val down = SystemClock.uptimeMillis()
        touch(i, MotionEvent.ACTION_DOWN, down)
        // Holding the down for one second of looper time passes the long-press timeout. The CANCEL
        // then ends the gesture without a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(i, MotionEvent.ACTION_CANCEL, down)
        // The popup's ListView may be nested inside its content, so listIn searches the view tree.
        val list = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        // A null view is enough for performItemClick to call the menu's item listener for position
        // [item].
        list.performItemClick(null, item, 0)
        idle()
    }

    /**
     * Depth-first, returning the first ListView met or null when there is none.
     */
    private fun listIn(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun peerMessageShowsWithUnreadCountTimeAndTabDot() {
        openMessageTab()
        assertEquals(View.GONE, main.findViewById<View>(R.id.vUnReadMsg).visibility)
        arrive("10002", "你好呀")
        arrive("10002", "在吗")
        // Two messages from one peer make one row; its content is the latest message and its
        // unread count is 2.
        idleUntil { shown(1) && text(0, R.id.nameTv).text == "安娜" }
        assertEquals("在吗", text(0, R.id.contentTv).text.toString())
        assertEquals("2", text(0, R.id.unreadCountTv).text)
        assertEquals(View.VISIBLE, text(0, R.id.unreadCountTv).visibility)
        assertTrue(text(0, R.id.timeTv).text.startsWith("今天 "))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vUnReadMsg).visibility)
    }

    /** The peer 10002's message makes a row; its tap opens the chat screen that the route names. */
    private fun openChat(): ActivityController<ChatActivity> {
        arrive("10002", "hi")
        idleUntil { shown(1) }
        tap(0)
        // The tap only records the start; ChatActivity is then built from that intent here.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
    }

    /**
     * Maps each chat adapter item to its conversation display text, giving a list comparable to
     * plain strings.
     */
    private fun ChatActivity.texts() = (findViewById<RecyclerView>(R.id.chatRv).adapter as ChatAdapter).data.map { it!!.convShowContent }

    private fun ChatActivity.send(text: String) {
        findViewById<EditText>(R.id.chatInputEt).setText(text)
        findViewById<View>(R.id.chatSendTv).performClick()
    }

    @Test
    fun rowTapOpensTheChatWhereHistoryShowsATextReachesThePeerAndTheDraftStays() {
        openMessageTab()
        // Marking 10001 paid lets sending through; the limit test below skips this and gets the
        // limit dialog instead.
        server.markPaid("10001")
        val chat = openChat()
        idleUntil { chat.get().texts() == listOf("hi") }
        chat.get().send("你好")
        idleUntil { chat.get().texts() == listOf("hi", "你好") }
        chat.get().findViewById<EditText>(R.id.chatInputEt).setText("草稿")
        // Destroying the activity and rebuilding it from the same intent shows that history and
        // draft come back from storage, not from the old instance.
        chat.pause().stop().destroy()
        val again = Robolectric.buildActivity(ChatActivity::class.java, chat.intent).setup().get()
        idleUntil { again.texts() == listOf("hi", "你好") }
        assertEquals("草稿", again.findViewById<EditText>(R.id.chatInputEt).text.toString())
        // without a network the peer's last moment cannot be had: nothing is shown and the app goes on
        EnvironmentConfig.HOST_URL = "http://127.0.0.1:1"
        assertEquals(emptyList<Throwable>(), undelivered { again.viewModel.loadLastMoment(); settle() })

        // Logging in as 10002 switches TIMManager's user, so the conversation with 10001 is read
        // from the peer's side, counting only messages not sent by self.
        TIMManager.getInstance().login("10002", "sig-10002", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() {}
        })
        val peerSide = StandInStore.messages(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "10001"), 20, null)
        assertEquals(listOf("你好"), peerSide.filter { !it.isSelf }.map { MessageReceiver.parse(it)!!.convShowContent })
    }

    @Test
    fun refusedSendShowsTheLimitDialogWhoseContinueOpensTheConfiguredPage() {
        val page = "https://h5.example/limit"
        // The continue target comes from the server's user config, set before login so the app
        // loads it with the config.
        server.config.obj("user_config").obj("golden_autumn_card").addProperty("href", page)
        openMessageTab()
        // The configured page reaches EnvironmentConfig asynchronously after login.
        idleUntil { EnvironmentConfig.sGoldenAutumnBean.href == page }
        val a = openChat().get()
        a.send("你好")
        idleUntil { a.shown<LimitChatDialog>() != null }
        // The refused text is not added, so only the arrived "hi" is in the chat.
        assertEquals(listOf("hi"), a.texts())
        a.shown<LimitChatDialog>()!!.requireView().findViewById<View>(R.id.tvLimitContinue).performClick()
        idle()
        val web = a.shown<WebDialogFragment>()!!.requireView().findViewById<WebView>(R.id.webDialogView)
        assertEquals(page, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun ownerSeesTheApplicantAndTheGroupRowWhoseTapOpensTheGroupChat() {
        // Both users join the guild group before login. For 10001 the header then shows an
        // applicant row as well as the group row.
        StandInStore.joinGroup("10001", "@guild_1")
        StandInStore.joinGroup("10002", "@guild_1")
        openMessageTab()
        val head = tab.requireView()
        fun text(id: Int) = head.findViewById<TextView>(id).text.toString()
        idleUntil { head.findViewById<View>(R.id.guildApplyView).visibility == View.VISIBLE && text(R.id.guildApplyContentTv) == "金金" }
        StandInStore.send("10002", TIMConversationType.Group, "@guild_1", TextMessage("开会啦").buildTimMsg())
        idleUntil { text(R.id.guildMsgContentTv) == "开会啦" && text(R.id.guildMsgNameTv) == "@guild_1" }

        head.findViewById<View>(R.id.guildMsgView).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The group row starts the chat with conv_type Group, so the built ChatActivity loads the
        // group's history.
        assertEquals(TIMConversationType.Group, intent.getSerializableExtra("conv_type"))
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        idleUntil { chat.texts() == listOf("开会啦") }
    }

    @Test
    fun aMemberSeesOnlyTheGroupRowAndAUserOutsideGuildsNeither() {
        // Each pair is a user and the expected visibility of the group row; the applicant row must
        // be gone for both.
        for ((uid, group) in listOf(10002 to View.VISIBLE, 10004 to View.GONE)) {
            // Logging IM out first keeps the second pass from reusing the first user's IM session.
            IMManager.logout()
            openMessageTab(uid)
            settle()
            val head = tab.requireView()
            assertEquals(listOf(View.GONE, group), listOf(R.id.guildApplyView, R.id.guildMsgView).map { head.findViewById<View>(it).visibility })
        }
    }

    @Test
    fun longPressPinsAndDeletes() {
        openMessageTab()
        arrive("10002", "hi")
        arrive("10003", "hello")
        idleUntil { shown(2) }
        // Remembered by peer, because pinning moves it to row 0.
        val second = peers()[1]
        longPressMenu(1, 0)
        assertEquals(second, peers()[0])
        // The pin is also stored: the peer appears in the top list of 10001 on the server.
        idleUntil { shown(2) && server.user("10001")!!.arr("top").any { it.asString == second } }

        // Menu item 2 deletes. The row leaves the adapter at once, and the conversation leaves
        // TIMManagerExt's list.
        longPressMenu(0, 2)
        assertEquals(1, adapter.data.size)
        assertTrue(TIMManagerExt.getInstance().conversationList.none { it.peer == second })
        // A resume reloads the list, and the deleted peer must not come back with it.
        tab.onResume()
        idleUntil { adapter.data.size == 1 && peers()[0] != second }
    }

    @Test
    fun intimacyTaskOpensBookTaskAndIsReceived() {
        openMessageTab()
        tab.requireView().findViewById<View>(R.id.clBook).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BookTaskActivity::class.java.name, intent.component!!.className)
        val book = Robolectric.buildActivity(BookTaskActivity::class.java, intent).setup().get()
        book.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(book.isFinishing)

        arrive("10002", "hi")
        // The intimacy view appears on the row only after its data arrives, so the wait includes
        // it.
        idleUntil { shown(1) && row(0).findViewById<View>(R.id.llIntimacy).visibility == View.VISIBLE }
        tap(0, R.id.llIntimacy)
        // a rotation brings the dialog back for the same peer
        main = mainController.recreate().get()
        findTab()
        val dialog = tab.childFragmentManager.fragments.filterIsInstance<TaskGetDialog>().single()
        val task = server.objs("intimacy").first { it.s("auid") == "10002" }
        dialog.requireView().findViewById<View>(R.id.tvGet).performClick()
        // The task for 10002 on the server is not finished yet, so the first claim is refused with
        // a toast.
        idleUntil { ShadowToast.getTextOfLatestToast() == "任务未完成" }
        // Marking entry 3 of the stored task map true lets the second claim succeed. That claim
        // sets received and closes the dialog.
        task.obj("tasks").addProperty("3", true)
        dialog.requireView().findViewById<View>(R.id.tvGet).performClick()
        idleUntil { task.b("received") && tab.childFragmentManager.fragments.none { it is TaskGetDialog } }
        assertEquals("您已领取成功，赶快去使用吧~", ShadowToast.getTextOfLatestToast())
    }
}
