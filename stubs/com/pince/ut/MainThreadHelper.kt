// Stand-in for the private com.pince.ut library: runs tasks on the main thread.
package com.pince.ut

import android.os.Handler
import android.os.Looper

object MainThreadHelper {
    private var handler: Handler? = null

    private fun handler(): Handler {
        val h = handler
        if (h != null && h.looper === Looper.getMainLooper()) return h
        return Handler(Looper.getMainLooper()).also { handler = it }
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMs: Long) {
        handler().postDelayed(runnable, delayMs)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        handler().removeCallbacks(runnable)
    }
}
