package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt

/** Width and height in dp. */
fun View.sizeDp() = (width / resources.displayMetrics.density).roundToInt() to (height / resources.displayMetrics.density).roundToInt()

/** A finger's tap at this view's centre, sent to its window: whatever view lies there on top gets it. */
fun View.tapAtCentre() {
    val at = IntArray(2).also { getLocationInWindow(it) }
    val t = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + width / 2f, at[1] + height / 2f, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
