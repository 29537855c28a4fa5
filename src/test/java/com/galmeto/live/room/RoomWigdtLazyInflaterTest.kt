/*
 * Inflates the room widget layout without attaching it, then checks the stub_gift ViewStub exposed
 * by RoomWigdtLazyInflater. The stub inflates straight into that root and is no longer found there
 * by id. A second inflate fails with IllegalStateException, because a ViewStub has no parent once
 * replaced.
 */
package com.galmeto.live.room

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.galmeto.live.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** R6: a cached stub inflates into the room layout once. */
@RunWith(RobolectricTestRunner::class)
class RoomWigdtLazyInflaterTest {

    @Test
    fun inflatesAStubOnce() {
        val app = RuntimeEnvironment.getApplication()
        val root = LayoutInflater.from(app).inflate(R.layout.layout_room_widgets, FrameLayout(app), false)
        val lazy = RoomWigdtLazyInflater(root)
        val gift = lazy.stub_gift.inflate()
        assertSame(root, gift.parent)
        assertNull(root.findViewById(R.id.stub_gift))
        assertThrows(IllegalStateException::class.java) { lazy.stub_gift.inflate() }
    }
}
