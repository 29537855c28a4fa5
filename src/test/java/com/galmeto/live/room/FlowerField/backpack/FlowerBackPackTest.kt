/*
 * Covers the flower-field backpack from two sides. The view model's load, use and grab-purchase
 * calls are checked against the records server keeps for user 10001. Each call answers through its
 * own LiveData, which the test waits on before reading. The magic-box dialog is checked for its
 * Lottie composition, the prize text it injects, the close view shown after two seconds, and a
 * dialog dismissed early leaving nothing to run.
 */
package com.galmeto.live.room.FlowerField.backpack

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.galmeto.base.bean.PackPropBean
import com.galmeto.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.arr
import standin.server.i
import testsupport.ServerTest
import testsupport.tapAtCentre
import java.time.Duration

/** R3, R4: the backpack on the server and the magic-box award. */
class FlowerBackPackTest : ServerTest() {

    @Test
    fun backpackLoadsUsesPropAndBuysGrab() {
        login(10001)
        val vm = FlowerBackPackViewModel(RuntimeEnvironment.getApplication())
        vm.loadBackpack()
        // Every view-model call answers asynchronously, so each step waits for its LiveData to be
        // set before reading it.
        idleUntil { vm.backpackList.value != null }
        val list = vm.backpackList.value!!
        val box = list.first { it.prid == "1" }
        vm.useProp("10002", box.prid, box)
        idleUntil { vm.backPackPropLiveData.value != null }
        // The use is proved on the server record: the first props entry of 10001 reads num 1
        // afterwards, not just the LiveData having fired.
        assertEquals(1, server.user("10001")!!.arr("props")[0].asJsonObject.i("num"))

        vm.buyRucksackGrab("10002", "1", list.first { it.rucksackGrab != null }, 1, "10002")
        idleUntil { vm.rucksackBuyGrabWrapLiveData.value != null }
        // The grab purchase is charged in coins, so the coin count stored for 10001 must read 1400
        // afterwards.
        assertEquals(1400, server.user("10001")!!.i("coins"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun magicBoxPlaysWithThePrizeText() {
        val fm = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().supportFragmentManager
        val dialog = FlowerOpenMagicBoxDialog.newInstance(PackPropBean.MagicBoxAward("金币x10", "http://127.0.0.1:1/icon.png"))
        dialog.show(fm)
        idle()
        val lav = dialog.requireView().findViewById<LottieAnimationView>(R.id.lav_magic_gift)
        // The composition loads asynchronously, and the image and text checks need it present.
        idleUntil { lav.composition != null }
        assertTrue(lav.composition!!.images.containsKey("image_0"))
        assertEquals("金币x10", (lav.drawable as LottieDrawable).textDelegate!!.getTextInternal("gift_text"))

        // Two seconds of main-looper time let the dialog's delayed steps run, after which the
        // close view must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val close = dialog.requireView().findViewById<View>(R.id.tvMagicBoxClick)
        assertEquals(View.VISIBLE, close.visibility)
        // the award's text layer loads its font when drawn
        val window = dialog.dialog!!.window!!.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)))
        close.tapAtCentre()
        assertFalse(dialog.isAdded)

        // closed before the icon's turn comes, a second award leaves nothing to run
        val early = FlowerOpenMagicBoxDialog.newInstance(PackPropBean.MagicBoxAward("金币x10", "http://127.0.0.1:1/icon.png"))
        early.show(fm)
        idle()
        early.dismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Dismissed before the two seconds pass, the dialog stays detached once they elapse.
        assertFalse(early.isAdded)
    }
}
