package com.galmeto.base.videolsit

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.R
import com.galmeto.base.bean.PlayAble
import com.hapi.player.video.LifecycleVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class Clip(override val playUrl: String) : PlayAble {
    override val videoCover: String? = null
}

class ClipListActivity : AbsVideoListActivity<Clip>() {
    val selected = ArrayList<String>()
    override val mCommonVideoAdapter = CommonVideoAdapter(mutableListOf(Clip("http://v/0.mp4"), Clip("http://v/1.mp4"), Clip("http://v/2.mp4")))
    override fun initAdapter() {}
    override fun getStartPosition() = 0
    override fun onSelect(position: Int, v: View?) {
        super.onSelect(position, v)
        selected += mCommonVideoAdapter.data[position].playUrl
    }
    fun player(): LifecycleVideoView = mVideoPlayer
}

@RunWith(RobolectricTestRunner::class)
class AbsVideoListActivityTest {

    @Test
    fun theOnePlayerMovesToTheSelectedPage() {
        val activity = Robolectric.buildActivity(ClipListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rvVideoList)
        val player = activity.player()
        assertEquals(listOf("http://v/0.mp4"), activity.selected)
        assertSame(list.findViewHolderForAdapterPosition(0)!!.itemView, player.parent)
        assertTrue(player.isPlaying())

        list.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("http://v/0.mp4", "http://v/2.mp4"), activity.selected)
        assertSame(list.findViewHolderForAdapterPosition(2)!!.itemView, player.parent)
        val controller = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
        assertEquals(View.GONE, controller.getChildAt(0).visibility)
        assertTrue(player.isPlaying())
    }
}
