/*
 * Drives the moments page inside a fully started MainActivity against the server's data: how its
 * photo and video stacks fill, how a swipe spends free swipes or coins or is refused, and what its
 * badges, icons and dialogs open. Each UI test begins with open(), which logs a user in, waits for
 * both stacks and switches to the photo stack. swipe() sends a real touch gesture, but only after
 * the previous swipe's redraw has finished. Assertions read both the fragment's adapters and views
 * and the server's user records, so each action is checked on both sides.
 */
package com.talbevia.live.activity.book

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.IntimacyModel
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.ItemMomentListDialog
import com.galmeto.base.env.ConstantCacha
import com.galmeto.moudule.user.userhome.MomentUserHomeActivity
import com.pince.renovace2.RenovaceException
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.idleFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.server.b
import standin.server.obj
import standin.server.s
import testsupport.ServerTest
import web.CommonWebActivity
import java.io.File

/** B1–B6: the moments page as MainActivity shows it (its second tab, open at start). */
class NewMomentFragmentTest : ServerTest() {

    /**
     * Set only by open(); f, rv, topCount and swipe all read through it, so calling them before
     * open() throws on the unset lateinit.
     */
    private lateinit var main: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so it reads momentFragment from the current activity
     * each time, including after pause and resume.
     */
    private val f get() = main.get().momentFragment
    private fun rv(id: Int) = f.requireView().findViewById<RecyclerView>(id)
    private fun uids(a: MomentCardAdapter) = a.data.map { it.uid }
    /**
     * Changes only the server's record; the app sees the new number when it next asks, at start or
     * on resume. Throws if the server has no such user.
     */
    private fun setFree(uid: String, n: Int) = server.user(uid)!!.obj("free").addProperty("zz_shuxin_num", n)
    /**
     * The server's coin balance, compared before and after a swipe.
     */
    private fun coins(uid: String) = server.user(uid)!!.get("coins").asInt

    /** The count text of the top photo card. */
    private fun topCount() = rv(R.id.rvMomentList).let { it.getChildAt(it.childCount - 1) }
        .findViewById<TextView>(R.id.tvNumber1).text.toString()

    /** Logs [uid] in, starts MainActivity, waits for both stacks and shows the photo tab. */
    private fun open(uid: Int) {
        login(uid)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The two stacks fill from separate answers, so the wait covers both before the tab is
        // switched.
        idleUntil { f.momentCardAdapter.data.isNotEmpty() && f.momentVideoCardAdapter.data.isNotEmpty() }
        f.requireView().findViewById<View>(R.id.tvPhoto).performClick()
        // Runs the main looper a second ahead so the tab switch and anything it posts with a delay
        // complete.
        idleFor(1)
        // nextStartedActivity removes what it returns, so this empty loop drains every start
        // queued during startup; later assertions then see only starts caused by the test's own
        // actions.
        while (shadowOf(main.get()).nextStartedActivity != null) Unit
    }

    /** Drags the top photo card a full width left or right with the finger, as a user swipes it. */
    private fun swipe(right: Boolean) {
        val rv = rv(R.id.rvMomentList)
        // the last swipe's redraw is done: its requests have answered (the list redraws after the
        // second), the stack shows its cards, none of them swiped aside
        settle()
        // A stack lays out at most its top two cards, so three items give two children and one
        // item gives one; every child at translationX 0 means no card is still swiped aside or
        // animating back.
        idleUntil { rv.childCount == minOf(2, rv.adapter!!.itemCount) && (0 until rv.childCount).all { rv.getChildAt(it).translationX == 0f } }
        val x = rv.width / 2f
        val y = rv.height / 2f
        // The gesture runs a full list width from the centre, to the right for a positive dx and
        // to the left for a negative one.
        val dx = if (right) rv.width.toFloat() else -rv.width.toFloat()
        // Every event shares downTime t, as one gesture needs, while its event time grows by ms.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, ms: Long, ex: Float) =
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, action, ex, y, 0))
        send(MotionEvent.ACTION_DOWN, 0, x)
        // Two moves 50 ms apart, at half and then full width, give the swipe handling distance and
        // speed before the finger lifts.
        send(MotionEvent.ACTION_MOVE, 50, x + dx / 2)
        send(MotionEvent.ACTION_MOVE, 100, x + dx)
        send(MotionEvent.ACTION_UP, 150, x + dx)
        // Lets the released card's animation and the swipe's callbacks run.
        idleFor(1)
    }

    @Test
    fun bothStacksFillFromTheServer() {
        // User 10001's server data gives three photo moments, two video moments and two free
        // swipes, as the checks below read them.
        open(10001)
        // newest last: the top card is the last item
        assertEquals(listOf("10004", "10003", "10002"), uids(f.momentCardAdapter))
        // 10002 is in both stacks; mine_type "1" and "2" decide which stack an item joins.
        assertEquals(listOf("10002", "10005"), uids(f.momentVideoCardAdapter))
        assertTrue(f.momentCardAdapter.data.all { it.mine_type == "1" })
        assertTrue(f.momentVideoCardAdapter.data.all { it.mine_type == "2" })
        assertEquals(View.VISIBLE, rv(R.id.rvMomentList).visibility)
        // Only the photo list shows, because open() tapped tvPhoto.
        assertEquals(View.GONE, rv(R.id.rvMomentVideoList).visibility)
        // Three items, but only the top two are laid out.
        assertEquals(2, rv(R.id.rvMomentList).childCount)
        // The top card's count text shows user 10001's two free swipes.
        assertEquals("剩余2次", topCount())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTopCardShowsItsServedPicture() {
        val blue = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val file = File.createTempFile("moment", ".png").apply { deleteOnExit(); outputStream().use { blue.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Every moment's pic_path now points at the same solid blue file, so whichever card is on
        // top should load blue.
        server.objs("moments").forEach { it.add("pic_path", com.google.gson.JsonArray().apply { add(Uri.fromFile(file).toString()) }) }
        open(10001)
        val cover = rv(R.id.rvMomentList).let { it.getChildAt(it.childCount - 1) }.findViewById<View>(R.id.rvCover)
        val drawn = Bitmap.createBitmap(cover.width, cover.height, Bitmap.Config.ARGB_8888)
        // The picture loads asynchronously, so the cover is redrawn into the same bitmap until its
        // centre pixel turns blue.
        idleUntil { drawn.apply { cover.draw(Canvas(this)) }.getPixel(cover.width / 2, cover.height / 2) == Color.BLUE }
    }

    @Test
    fun aSwipeWithFreeSwipesLeftSpendsOneAndRemovesTheCard() {
        open(10001)
        val c = coins("10001")
        swipe(right = false)
        // With two free swipes, a left swipe leaves one: the count text changes, the top item
        // 10002 (the list's last) is removed, the cached isFreeNumber drops to 1, coins stay the
        // same, and no screen is started.
        idleUntil { topCount() == "剩余1次" }
        assertEquals(listOf("10004", "10003"), uids(f.momentCardAdapter))
        assertEquals(1, ConstantCacha.isFreeNumber)
        assertEquals(c, coins("10001"))
        assertNull(shadowOf(main.get()).nextStartedActivity)
    }

    @Test
    fun withNoFreeSwipesASwipeSpendsCoins() {
        // With zero free swipes the top card shows a coin price instead of a count, and a swipe
        // costs 1000 coins on the server while the recharge dialog stays closed.
        setFree("10001", 0)
        open(10001)
        assertEquals("1000金币", topCount())
        val c = coins("10001")
        swipe(right = false)
        idleUntil { f.momentCardAdapter.data.size == 2 }
        assertEquals(c - 1000, coins("10001"))
        assertFalse(f.bookRechargeDialog.isAdded)
    }

    @Test
    fun withNeitherTheCardComesBackAndTheRechargeDialogOpensAnUnpaidPayPage() {
        // User 10002 has neither free swipes nor coins enough, so the swipe is refused: the
        // recharge dialog opens, the list keeps its items and the top card moves back to
        // translationX 0.
        open(10002)
        val before = uids(f.momentCardAdapter)
        val c = coins("10002")
        swipe(right = true)
        idleUntil { f.bookRechargeDialog.isAdded }
        assertEquals(before, uids(f.momentCardAdapter))
        rv(R.id.rvMomentList).let { assertEquals(0f, it.getChildAt(it.childCount - 1).translationX) }

        f.bookRechargeDialog.requireView().findViewById<View>(R.id.tbGoRecharge).performClick()
        val pay = shadowOf(main.get()).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, pay.component!!.className)
        // back from the pay page: the dialog closes, nothing was paid, so the next swipe is refused again
        main.pause().resume()
        idle()
        assertFalse(f.bookRechargeDialog.isAdded)
        swipe(right = true)
        idleUntil { f.bookRechargeDialog.isAdded }
        // The second refused swipe also charges nothing and keeps the list.
        assertEquals(c, coins("10002"))
        assertEquals(before, uids(f.momentCardAdapter))
    }

    @Test
    fun theThirdRightSwipeOpensTheHomeOfASwipedUser() {
        open(10001)
        val c = coins("10001")
        // Copied before swiping, because the adapter's data shrinks with each swipe.
        val swiped = uids(f.momentCardAdapter).map { it.toInt() }
        swipe(right = true)
        idleUntil { f.momentCardAdapter.data.size == 2 }
        swipe(right = true)
        idleUntil { f.momentCardAdapter.data.size == 1 }
        // The first two right swipes start no screen; only the third, which empties the stack,
        // opens a user's home.
        assertNull(shadowOf(main.get()).nextStartedActivity)
        swipe(right = true)
        idleUntil { f.momentCardAdapter.data.isEmpty() }
        val home = shadowOf(main.get()).nextStartedActivity
        assertEquals(MomentUserHomeActivity::class.java.name, home.component!!.className)
        // one of the three swiped users
        assertTrue(home.getIntExtra("uid", 0) in swiped)
        // Three swipes with two free ones: the first two use the free count and only the third is
        // paid, so the balance drops by exactly 1000.
        assertEquals(c - 1000, coins("10001"))
    }

    @Test
    fun onResumeTheFreeCountIsReadAgain() {
        open(10001)
        setFree("10001", 5)
        // Resuming makes the page ask for the free count again, so the new server value 5 reaches
        // both the count text and isFreeNumber.
        main.pause().resume()
        idleUntil { topCount() == "剩余5次" }
        assertEquals(5, ConstantCacha.isFreeNumber)
    }

    @Test
    fun livingBadgesEnterTheRoomOfTheirOwnCardsUser() {
        open(10001)
        ConstantCacha.isFirstRechargeGuide = false
        // EnterRoomVm scoped to the fragment; its entenModelLiveData names the room a badge tap
        // asked for.
        val rooms = ViewModelProviders.of(f).get(EnterRoomVm::class.java).entenModelLiveData
        // Taps a badge on a list's top card (its last child), waits until the room answer names
        // uid, then checks that the server's intimacy record for that auid has task "3" set true.
        fun tapTop(list: Int, badge: Int, uid: String) {
            rv(list).let { it.getChildAt(it.childCount - 1) }.findViewById<View>(badge).performClick()
            idleUntil { rooms.value?.liveModel?.uid == uid }
            assertTrue(server.objs("intimacy").any { it.s("auid") == uid && it.obj("tasks").b("3") })
        }
        tapTop(R.id.rvMomentList, R.id.ivLiving1, "10002")
        // The video stack uses badge id ivLiving instead of ivLiving1, and its top card belongs to
        // 10005.
        f.requireView().findViewById<View>(R.id.tvVideo).performClick()
        idleFor(1)
        tapTop(R.id.rvMomentVideoList, R.id.ivLiving, "10005")
    }

    @Test
    fun explanationAndReportDialogs() {
        open(10001)
        // Read once and reused, because neither dialog changes the list.
        val top = rv(R.id.rvMomentList).let { it.getChildAt(it.childCount - 1) }
        top.findViewById<View>(R.id.ivExplanation1).performClick()
        idle()
        assertTrue(f.explanationDialog.isAdded)
        f.explanationDialog.requireView().findViewById<View>(R.id.ivClose).performClick()
        idle()
        assertFalse(f.explanationDialog.isAdded)

        top.findViewById<View>(R.id.ivReport1).performClick()
        idle()
        // single() fails unless exactly one report dialog was added to the fragment's child
        // manager.
        val report = f.childFragmentManager.fragments.filterIsInstance<ItemMomentListDialog>().single()
        report.requireView().findViewById<RecyclerView>(R.id.dialogList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bookViewModelFinishesListsAndReceivesIntimacyTasks() {
        // The view model runs without any screen; login() alone decides which user its requests
        // speak for.
        login(10001)
        val vm = BookViewModel(RuntimeEnvironment.getApplication())
        for (type in listOf("1", "2", "3")) {
            vm.getFinishShuxinTask("10002", type)
            idleUntil { vm.isFinishShuxinTask.value != null }
            // Reset to null so that the next loop's wait sees the new answer, not the last one.
            vm.isFinishShuxinTask.value = null
        }
        vm.getShuxinTask("10002")
        idleUntil { vm.isShuxinTask.value != null }
        // single() requires exactly one intimacy task for 10002.
        val task: IntimacyModel = vm.isShuxinTask.value!!.single()
        assertEquals("10002", task.auid)
        assertTrue(task.intimacy_num.toInt() > 0)

        vm.receiveShuxinTask("10002")
        idleUntil { vm.isReceiveShuxinTask.value != null }
        vm.getReaderManhuaIsFree()
        idleUntil { vm.isReaderManhuaIsFree.value != null }
        assertTrue(vm.isReaderManhuaIsFree.value!!.rem > 2)
        // A second receive for the same user is answered with the already-received toast.
        vm.receiveShuxinTask("10002")
        idleUntil { ShadowToast.getTextOfLatestToast() == "已领取" }

        // Same view model, other user: the capital update now fails, and the error carries code
        // 1101.
        login(10002)
        vm.getCapitalUpdate()
        idleUntil { vm.isErrorCapitalUpdate.value != null }
        assertEquals(1101, (vm.isErrorCapitalUpdate.value as RenovaceException).getCode())
    }
}
