package com.galmeto.module.chat.conv

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.BookTaskActivity
import com.galmeto.module.chat.R
import com.galmeto.module.chat.dialog.TaskGetDialog
import com.talbevia.live.activity.main.MainActivity
import com.tencent.imsdk.StandInStore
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.b
import standin.server.obj
import standin.server.s
import testsupport.ServerTest
import java.time.Duration

/** C1–C4: the message tab of MainActivity with messages from other users. */
@Config(qualifiers = "w360dp-h1000dp")
class ConversationListFragmentTest : ServerTest() {

    /** A stand-in for the private chat screen, which is not in this program. */
    class PrivateChatStandIn : AppCompatActivity()

    private lateinit var main: MainActivity
    private lateinit var tab: ConversationListFragment

    private fun openMessageTab() {
        login(10001)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { TIMManager.getInstance().loginUser == "10001" }
        main.findViewById<View>(R.id.llMessage).performClick()
        tab = main.supportFragmentManager.fragments.filterIsInstance<ConversationListFragment>().first()
        idle()
    }

    private fun arrive(from: String, text: String) =
        StandInStore.send(from, TIMConversationType.C2C, "10001", TextMessage(text).buildTimMsg())

    private val rv get() = tab.requireView().findViewById<RecyclerView>(R.id.msgRv)
    private val adapter get() = rv.adapter as ConversationListAdapter
    private fun peers() = adapter.data.map { it.peer }
    private fun shown(n: Int) = adapter.data.size == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it + 1) != null }
    private fun row(i: Int) = rv.findViewHolderForAdapterPosition(i + adapter.headerLayoutCount)!!.itemView
    private fun text(i: Int, id: Int) = row(i).findViewById<TextView>(id)

    /** Touches the row at [i] (at 70% of its width, or at the middle of its child [id]). */
    private fun touch(i: Int, action: Int, down: Long, id: Int = 0) {
        val target = if (id == 0) row(i) else row(i).findViewById(id)
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val rvAt = IntArray(2).also { rv.getLocationInWindow(it) }
        val x = at[0] - rvAt[0] + target.width * (if (id == 0) 0.7f else 0.5f)
        val y = at[1] - rvAt[1] + target.height / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    private fun tap(i: Int, id: Int = 0) {
        val down = SystemClock.uptimeMillis()
        touch(i, MotionEvent.ACTION_DOWN, down, id)
        touch(i, MotionEvent.ACTION_UP, down, id)
        idle()
    }

    /** Long-presses the row at [i] and picks menu item [item] of the pop menu. */
    private fun longPressMenu(i: Int, item: Int) {
        val down = SystemClock.uptimeMillis()
        touch(i, MotionEvent.ACTION_DOWN, down)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(i, MotionEvent.ACTION_CANCEL, down)
        val list = listIn(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView)!!
        list.performItemClick(null, item, 0)
        idle()
    }

    private fun listIn(v: View): ListView? = v as? ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

    @Test
    fun peerMessageShowsWithUnreadCountTimeAndTabDot() {
        openMessageTab()
        assertEquals(View.GONE, main.findViewById<View>(R.id.vUnReadMsg).visibility)
        arrive("10002", "你好呀")
        arrive("10002", "在吗")
        idleUntil { shown(1) && text(0, R.id.nameTv).text == "安娜" }
        assertEquals("在吗", text(0, R.id.contentTv).text.toString())
        assertEquals("2", text(0, R.id.unreadCountTv).text)
        assertEquals(View.VISIBLE, text(0, R.id.unreadCountTv).visibility)
        assertTrue(text(0, R.id.timeTv).text.startsWith("今天 "))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vUnReadMsg).visibility)
    }

    @Test
    fun rowTapOpensThePrivateChatWithThePeer() {
        ARouter.getInstance().addRouteGroup(object : IRouteGroup {
            override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
                atlas["/message/private_chat"] = RouteMeta.build(RouteType.ACTIVITY, PrivateChatStandIn::class.java,
                    "/message/private_chat", "message", -1, Int.MIN_VALUE)
            }
        })
        openMessageTab()
        arrive("10002", "hi")
        idleUntil { shown(1) }
        tap(0)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PrivateChatStandIn::class.java.name, intent.component!!.className)
        assertEquals("10002", intent.getStringExtra("conv_peer"))
        assertEquals(TIMConversationType.C2C, intent.getSerializableExtra("conv_type"))
    }

    @Test
    fun longPressPinsAndDeletes() {
        openMessageTab()
        arrive("10002", "hi")
        arrive("10003", "hello")
        idleUntil { shown(2) }
        val second = peers()[1]
        longPressMenu(1, 0)
        assertEquals(second, peers()[0])
        idleUntil { shown(2) && server.user("10001")!!.arr("top").any { it.asString == second } }

        longPressMenu(0, 2)
        assertEquals(1, adapter.data.size)
        assertTrue(TIMManagerExt.getInstance().conversationList.none { it.peer == second })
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
        idleUntil { shown(1) && row(0).findViewById<View>(R.id.llIntimacy).visibility == View.VISIBLE }
        tap(0, R.id.llIntimacy)
        val dialog = tab.childFragmentManager.fragments.filterIsInstance<TaskGetDialog>().single()
        val task = server.objs("intimacy").first { it.s("auid") == "10002" }
        dialog.requireView().findViewById<View>(R.id.tvGet).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "任务未完成" }
        task.obj("tasks").addProperty("3", true)
        dialog.requireView().findViewById<View>(R.id.tvGet).performClick()
        idleUntil { task.b("received") && tab.childFragmentManager.fragments.none { it is TaskGetDialog } }
        assertEquals("您已领取成功，赶快去使用吧~", ShadowToast.getTextOfLatestToast())
    }
}
