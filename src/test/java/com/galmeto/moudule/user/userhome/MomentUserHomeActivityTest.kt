/*
 * Opens a user's home as viewer 10001 through PRouter, builds the activity from the recorded
 * intent and waits for the name to load. Results are then checked against the server's users.
 * Cases cover the header and follow toggling on both icon and server, and the live badge for a
 * secret room and a prohibited one. They also cover the moment tab's counts, lists and
 * under-review photo, the video pager a video tap opens, its player moving on after a flick, and
 * the info tab's status, sex, constellation and age.
 */
package com.galmeto.moudule.user.userhome

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.videolsit.SmallVideoCtroller
import com.galmeto.moudule.user.R
import com.google.gson.JsonParser
import com.hapi.player.video.LifecycleVideoView
import com.hapi.player.video.list.ListEngineManager
import com.pince.prouter.PRouter
import com.talbevia.live.activity.main.idleFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.arr
import standin.server.has
import testsupport.ServerTest
import java.time.LocalDate
import java.time.Period

/** U2–U4: the user home as the route "/userCenter/userHome" opens it, viewed by user 10001. */
class MomentUserHomeActivityTest : ServerTest() {

    private fun open(uid: Int): MomentUserHomeActivity {
        login(10001)
        val app = RuntimeEnvironment.getApplication()
        // The start is recorded asynchronously, so the test waits for the intent. Building from it
        // passes the uid extra to the screen.
        PRouter.navigate(app, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", uid))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val a = Robolectric.buildActivity(MomentUserHomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { a.text(R.id.tvName).isNotEmpty() }
        return a
    }

    private fun MomentUserHomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Returns the resource id the follow icon's drawable was created from, which tells the
     * followed image from the unfollowed one.
     */
    private fun MomentUserHomeActivity.followIcon() =
        shadowOf(findViewById<ImageView>(R.id.ivFollow).drawable).createdFromResId
    private fun follows10002() = server.user("10001")!!.arr("follows").has("10002")

    @Test
    fun showsTheProfileAndFollowTogglesOnTheServerAndTheIcon() {
        val a = open(10002)
        assertEquals("安娜", a.text(R.id.tvName))
        assertEquals("ID：10002", a.text(R.id.tvUserId))
        assertEquals("1", a.text(R.id.tvFans))
        assertEquals("0", a.text(R.id.tvFollows))
        // 10001 already follows 10002, so the icon starts as the followed image.
        assertEquals(R.drawable.moment_icon_follow_s, a.followIcon())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ivLiving).visibility)

        a.findViewById<View>(R.id.ivFollow).performClick()
        // Each click flips both the icon and the follows list of 10001 on the server; the icon
        // changes once the request returns.
        idleUntil { a.followIcon() == R.drawable.moment_icon_follow_n }
        assertFalse(follows10002())
        a.findViewById<View>(R.id.ivFollow).performClick()
        idleUntil { a.followIcon() == R.drawable.moment_icon_follow_s }
        assertTrue(follows10002())
    }

    @Test
    fun liveBadgeOfASecretRoomAsksThePasswordAndRefusesAWrongOne() {
        val a = open(10003)
        // 10003 is live in a password-protected room, so the badge opens a SecretDialog.
        a.findViewById<View>(R.id.ivLiving).performClick()
        idleUntil { a.supportFragmentManager.fragments.any { it is SecretDialog } }
        val dialog = a.supportFragmentManager.fragments.filterIsInstance<SecretDialog>().first()
        dialog.requireView().findViewById<EditText>(R.id.secret_pwd).setText("654321")
        dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "密码错误" }
        // A wrong password must leave enterRoomLiveData unset.
        assertNull(a.viewModel.enterRoomLiveData.value)

        // The right password goes through the view model directly, with the living record from the
        // loaded home page. The answer names room r10003.
        a.viewModel.verifySecret(a.homePageModel!!.onLiving!!, "123456")
        idleUntil { a.viewModel.enterRoomLiveData.value != null }
        assertEquals("r10003", a.viewModel.enterRoomLiveData.value!!.enterModel.room_id)
    }

    @Test
    fun liveBadgeOfAProhibitedRoomShowsTheProhibitDialog() {
        // The room of 10007 is prohibited, so the badge shows a CommonTipDialog and sets no room
        // to enter.
        val a = open(10007)
        a.findViewById<View>(R.id.ivLiving).performClick()
        idleUntil { a.supportFragmentManager.fragments.any { it is CommonTipDialog } }
        assertNull(a.viewModel.enterRoomLiveData.value)
    }

    @Test
    fun momentTabListsPhotosVideosAndMomentsAndAPhotoUnderReviewOnlyToasts() {
        val a = open(10002)
        a.findViewById<View>(R.id.tvMoment).performClick()
        idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.flMoment).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.flUserInfo).visibility)
        val social = a.socialFragment.requireView()
        fun count(id: Int) = social.findViewById<TextView>(id).text.toString()
        fun list(id: Int) = social.findViewById<RecyclerView>(id)
        // Counts and list sizes agree for 10002: two photos, one video and two moments.
        assertEquals(listOf("2", "1", "2"), listOf(count(R.id.tvPhotoNum), count(R.id.tvVideoNum), count(R.id.tvReleaseNum)))
        assertEquals(listOf(2, 1, 2), listOf(R.id.rcvPhoto, R.id.icvVideo, R.id.rcvRelease).map { list(it).adapter!!.itemCount })

        val photos = list(R.id.rcvPhoto)
        // A manual measure and layout give the list a size, so view holders are created for the
        // click.
        photos.measure(0, 0)
        photos.layout(0, 0, 1000, 300)
        // Drains earlier starts so the null check below sees only what the tap started.
        while (shadowOf(a).nextStartedActivity != null) Unit
        photos.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        // The photo at position 1 is under review; the tap only toasts and starts no viewer.
        assertEquals("相片审核中", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun tapOnTheSecondApprovedVideoOpensTheVideoPagerThereAndAFlickMovesThePlayerOn() {
        // Traced: the list then holds the existing approved video, the status 1 one, v/2 and v/3,
        // so position 2 is v/2. The pager holds only the approved ones, the existing video, v/2
        // and v/3, so the player starts on page 1 and a flick moves it to page 2.
        server.user("10002")!!.arr("videos").addAll(JsonParser.parseString(
            """[{"status":"1","path":"v/review.mp4"},{"status":"0","path":"v/2.mp4"},{"status":"0","path":"v/3.mp4"}]""").asJsonArray)
        val home = open(10002)
        home.findViewById<View>(R.id.tvMoment).performClick()
        idle()
        val videos = home.socialFragment.requireView().findViewById<RecyclerView>(R.id.icvVideo)
        videos.measure(0, 0)
        videos.layout(0, 0, 1000, 300)
        videos.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idleUntil { shadowOf(home).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(SmallVideoListActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        idle()
        val pages = screen.findViewById<RecyclerView>(com.galmeto.base.R.id.rvVideoList)
        val player = ListEngineManager.getCurrentPlayer() as LifecycleVideoView
        fun page(i: Int) = pages.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("v/2.mp4", player.uri.toString())
        assertSame(page(1), player.parent)
        assertTrue(player.isPlaying())
        assertEquals(View.GONE, page(1).findViewById<SmallVideoCtroller>(com.galmeto.base.R.id.smallVideoCtroller).getChildAt(0).visibility)

        // A short drag followed by a fast fling makes the pager move to the next page. Two seconds
        // of looper time let the scroll and the player's move finish.
        pages.scrollBy(0, 60) // a flick: drag up a little and let go fast
        pages.fling(0, 8000)
        idleFor(2)
        assertEquals("v/3.mp4", player.uri.toString())
        assertSame(page(2), player.parent)
        assertTrue(player.isPlaying())

        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        // Back closes only the video screen; the home beneath it stays open.
        assertFalse(home.isFinishing)
    }

    @Test
    fun infoTabShowsStatusSexConstellationAndAgeFromTheBirthday() {
        val a = open(10002)
        val info = a.personDataFragment.requireView()
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        assertEquals("来聊天吧", text(R.id.tvSign))
        assertEquals(listOf("在线", "女"), listOf(text(R.id.tvStatus), text(R.id.tvSex)))
        // The constellation follows from the stored birthday.
        assertEquals("双子座", text(R.id.tvConstellation))
        // Age counts whole years from the stored birthday to today, so the expected value is
        // computed the same way instead of being fixed. It rises only on the birthday's
        // anniversary.
        assertEquals(Period.between(LocalDate.parse("2003-06-01"), LocalDate.now()).years.toString(), text(R.id.tvOld))
    }
}
