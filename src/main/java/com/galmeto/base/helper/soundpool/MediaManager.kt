package com.galmeto.base.helper.soundpool

import android.content.Context

/**
 * Sound effects of the live room. The live room is not part of this program, so there are no
 * sounds to load at start.
 */
object MediaManager {
    fun init(context: Context) {
    }
}
