/*
 * Tests the home page, MainActivity's page 0, against the server's rooms, follows and switches:
 * switching between hot and follow, the hot page's three lists, a gold top slot that must be
 * unlocked, the draw and service buttons, refused room entries and the follow list's refresh and
 * empty view. startHome starts MainActivity and taps the home tab, and roomsOf counts the server's
 * online rooms per list, so expected sizes follow the server data rather than fixed numbers.
 * tapCover scrolls before tapping and tapItem does not, so tapItem is used only on the short top
 * and bottom strips. Dialogs from these pages are looked up in a fragment's childFragmentManager,
 * which shown() does not search.
 */
package com.talbevia.live.activity.main.homepage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseApplication
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.GoldChargeDialog
import com.galmeto.base.env.ConstantCacha
import com.pince.ut.SpUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.talbevia.live.dialog.SignDialog
import web.WebDialogFragment
import com.galmeto.moudule.user.userhome.MomentUserHomeActivity
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainActivity
import com.talbevia.live.activity.main.homepage.adapter.FollowAnchorAdapter
import com.talbevia.live.activity.main.homepage.adapter.HotAnchorAdapter
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.activity.main.idleFor
import com.talbevia.live.activity.main.shown
import com.talbevia.live.activity.main.startMain
import com.talbevia.live.dialog.InviteRoomDialog
import com.talbevia.live.event.EventCurrentFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.b
import standin.server.drop
import standin.server.i
import standin.server.obj
import standin.server.s
import testsupport.ServerTest
import testsupport.tapAtCentre

class HomeFragmentTest : ServerTest() {

    private fun startHome(uid: Int = 10001): MainActivity = startMain(uid).also {
        it.findViewById<View>(R.id.llHome).performClick()
        idle()
    }

    private fun View.list() = findViewById<RecyclerView>(R.id.recycler_view)
    private fun tapCover(list: RecyclerView, position: Int) {
        // scrollToPosition only requests a layout; the view holder exists once the looper has run
        // it, hence the wait.
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivCover).performClick()
    }

    private fun tapItem(list: RecyclerView, position: Int) {
        // Does not scroll, so the position must already be laid out.
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** A finger's tap at the centre of [v], as the window delivers it once a frame has drawn (the pager's page change ends in a frame). */
    private fun tapCentre(v: View) {
        // Lets the pager's page change end before the frame is drawn.
        idleFor(1)
        // Drawing the whole window once stands for the frame, after which the tap reaches the view
        // as a window touch does.
        v.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        v.tapAtCentre()
    }

    /**
     * List 2 is the main hot list, 0 its top strip and 1 its bottom strip, as the adapters' sizes
     * below are matched.
     */
    private fun roomsOf(list: Int) = server.objs("rooms").count { it.b("online") && it.i("list") == list }

    @Test
    fun tabsSwitchAndGoToHotEvent() {
        val home = startHome().fmHome.requireView()
        home.findViewById<View>(R.id.tvFollow).performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.flFollow).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.flHot).visibility)
        // The check follows the post with no idle, so the event is handled on the posting thread.
        EventBus.getDefault().post(EventCurrentFragment(1))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.flHot).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.flFollow).visibility)
    }

    @Test
    fun hotListShowsItsListsAndACardTapAsksForTheRoom() {
        val hot = startHome().fmHome.hotHomePageFragment
        val list = hot.requireView().list()
        val adapter = list.adapter as HotAnchorAdapter
        // Requiring more than zero rooms keeps the wait from passing on an empty list.
        idleUntil { adapter.data.size == roomsOf(2) && roomsOf(2) > 0 }
        // The one header shifts adapter positions, so data index i sits at position i + 1, as the
        // taps below add.
        assertEquals(1, adapter.headerLayoutCount)
        val top = hot.requireView().findViewById<RecyclerView>(R.id.recyclertop).adapter as HotAnchorAdapter
        val bottom = hot.requireView().findViewById<RecyclerView>(R.id.recyclerbottom).adapter as HotAnchorAdapter
        idleUntil { top.data.size == roomsOf(0) && bottom.data.size == roomsOf(1) }

        val vm = ViewModelProviders.of(hot).get(HomeSubPageViewModel::class.java)
        tapCover(list, 1 + adapter.data.indexOfFirst { it.host.uid == "10007" })
        // The room of 10007 is answered with a tip dialog instead of an entry.
        idleUntil { hot.childFragmentManager.fragments.any { it is CommonTipDialog } }
        tapCover(list, 1 + adapter.data.indexOfFirst { it.host.uid == "10009" })
        idleUntil { vm.enterRoomLiveData.value != null }
        assertEquals("10009", vm.enterRoomLiveData.value!!.liveModel.host.uid)
    }

    @Test
    fun goldTopSlotOnBaiduIsEnteredOnceUnlockedAndAsksToChargeWithNoUnlockLeft() {
        login(10001)
        // A controller is kept so the activity can be paused and resumed later.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.llHome).performClick()
        val hot = main.get().fmHome.hotHomePageFragment
        val vm = ViewModelProviders.of(hot).get(HomeSubPageViewModel::class.java)
        val top = hot.requireView().findViewById<RecyclerView>(R.id.recyclertop)
        val data = { (top.adapter as HotAnchorAdapter).data }
        // Waits for the top strip and the unlock answer, so the gold slot's locked state is known.
        idleUntil { data().isNotEmpty() && vm.unlockLiveData().value != null }
        // The top strip has no header, so a data index is also its position.
        val gold = data().indexOfFirst { it.isGold }
        // The channel is static and read when a slot is tapped; the finally block restores it even
        // if the test fails.
        BaseApplication.chanic = "baidu"
        try {
            tapItem(top, gold)
            idleUntil { hot.childFragmentManager.fragments.any { it is CommonTipDialog } }
            (hot.childFragmentManager.fragments.first { it is CommonTipDialog } as CommonTipDialog).requireView().findViewById<View>(R.id.tvTipConfirm).performClick()
            idleUntil { !data()[gold].isGold }
            // Confirming the tip spends the user's only unlock, leaving zero on the server.
            assertEquals(0, server.user("10001")!!.i("unlock_times"))
            tapItem(top, gold)
            idleUntil { vm.enterRoomLiveData.value != null }
            assertEquals(data()[gold].host.uid, vm.enterRoomLiveData.value!!.liveModel.host.uid)

            // locked again: the lists reload on resume (Baidu), and with no unlock left a tap offers the charge
            server.user("10001")!!.arr("unlocked").drop("${gold + 1}")
            main.pause().resume()
            idleUntil { data()[gold].isGold }
            tapItem(top, gold)
            idle()
            // With no unlock left, tapping the locked slot adds GoldChargeDialog instead of the
            // tip.
            assertTrue(hot.childFragmentManager.fragments.any { it is GoldChargeDialog })
        } finally {
            BaseApplication.chanic = "official"
        }
    }

    @Test
    fun dailyDrawAndCustomerServiceOpenFromATapAtTheirCentreWithNoLastRoomBanner() {
        val a = startHome()
        idleUntil { a.supportFragmentManager.fragments.any { it is SignDialog } }
        val home = a.fmHome
        // Ends the sign-in step through the view model scoped to fmHome, after which the draw
        // button gets its click listener.
        ViewModelProviders.of(home).get(HomeSubPageViewModel::class.java).onSignOver()
        val draw = home.requireView().findViewById<View>(R.id.mainWebpView)
        idleUntil { draw.hasOnClickListeners() }
        assertEquals(View.GONE, home.requireView().findViewById<View>(R.id.lastLiverRoom).visibility)
        tapCentre(home.requireView().findViewById(R.id.ivService))
        // The service tap is recorded on the server with form key lxkf and opens no web dialog;
        // only the draw tap does.
        idleUntil { server.objs("records").any { it.obj("form").s("key") == "lxkf" } }
        assertFalse(home.childFragmentManager.fragments.any { it is WebDialogFragment })
        tapCentre(draw)
        assertTrue(home.childFragmentManager.fragments.any { it is WebDialogFragment })
    }

    @Test
    fun refusedRoomEntriesShowTheServersMessage() {
        server.user("10001")!!.obj("login").obj("jyInviteInfo").addProperty("auid", "10004")
        // Sets up three refusals: user 10002's room is banned, the invite points at 10004, and the
        // waits below expect the offline and password answers for 10004 and 10003.
        server.find("rooms", "uid", "10002")!!.addProperty("prohibited", true)
        val a = startMain()
        settle()
        // the moments tab (open at start): a living badge on a banned room
        val moments = a.momentFragment
        idleUntil { moments.momentCardAdapter.data.isNotEmpty() }
        val cards = moments.requireView().findViewById<RecyclerView>(R.id.rvMomentList)
        moments.requireView().findViewById<View>(R.id.tvPhoto).performClick()
        idleFor(1)
        // The photo stack's top card belongs to 10002, so its badge meets the banned room.
        cards.getChildAt(cards.childCount - 1).findViewById<View>(R.id.ivLiving1).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "该直播间已被封禁" }
        // the invite dialog's "go" for an anchor gone offline
        idleUntil { a.shown<InviteRoomDialog>() != null }
        a.shown<InviteRoomDialog>()!!.requireView().findViewById<View>(R.id.btnInviteGo).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "主播不在线" }
        // the hot list's bottom strip: a password room
        a.findViewById<View>(R.id.llHome).performClick()
        val bottom = a.fmHome.hotHomePageFragment.requireView().findViewById<RecyclerView>(R.id.recyclerbottom)
        idleUntil { (bottom.adapter as HotAnchorAdapter).data.size == roomsOf(1) }
        // The bottom strip has no header, so the data index is the tap position.
        tapItem(bottom, (bottom.adapter as HotAnchorAdapter).data.indexOfFirst { it.host.uid == "10003" })
        idleUntil { ShadowToast.getTextOfLatestToast() == "请输入房间密码" }
    }

    @Test
    fun configLoadStoresTheNewAccountGuideStep() {
        // The server's guide step 2 should reach both ConstantCacha and the stored step entry.
        server.user("10001")!!.addProperty("guide_step", 2)
        startHome()
        idleUntil { ConstantCacha.newPersonClaimPhase == 2 }
        assertTrue(SpUtil.getSp(SPConstant.NewAccount.spName).getString(SPConstant.NewAccount.KEY_CONFIG_STEP)!!.contains("bind"))
    }

    @Test
    fun followListRefreshesAndATapOnAnOfflineAnchorOpensTheirHome() {
        val a = startHome()
        a.fmHome.requireView().findViewById<View>(R.id.tvFollow).performClick()
        val list = a.fmHome.focusonFragment.requireView().list()
        val adapter = list.adapter as FollowAnchorAdapter
        val follows = server.user("10001")!!.arr("follows")
        idleUntil { adapter.data.size == follows.size() }
        // Adds a follow directly to the server's record, so only a refresh can bring it into the
        // list.
        follows.add("10003")
        a.fmHome.focusonFragment.requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
        idleUntil { adapter.data.size == follows.size() }
        // Picks the first followed anchor whose online_live is not "1"; tapping its cover opens
        // the user's home rather than a room.
        tapCover(list, adapter.data.indexOfFirst { it.online_live != "1" })
        assertEquals(MomentUserHomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun followListOfNobodyShowsItsEmptyViewWhichLeadsToHot() {
        // User 10006 follows nobody, so the follow page shows its empty view, whose button brings
        // back the hot page.
        val a = startHome(10006)
        val home = a.fmHome.requireView()
        home.findViewById<View>(R.id.tvFollow).performClick()
        val page = a.fmHome.focusonFragment.requireView()
        idleUntil { page.findViewById<View>(R.id.emptyView).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.bt_focus_gotohot).performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.flHot).visibility)
    }
}
