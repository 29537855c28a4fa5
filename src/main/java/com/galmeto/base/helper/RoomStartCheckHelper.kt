package com.galmeto.base.helper

import android.app.Activity

/**
 * Start-up check for a live room left unfinished. The live room is not part of this program, so
 * there is never such a room to resume and the check ends at once.
 */
class RoomStartCheckHelper(activity: Activity) {
    fun check() {
    }
}
