// Stand-in for the private com.pince.logger library: writes to android.util.Log.
package com.pince.logger

import android.util.Log

object LogUtil {
    private const val TAG = "LogUtil"

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    @JvmStatic
    fun debug(msg: String?) = d(msg)

    @JvmStatic
    fun log(msg: String?) = d(msg)

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.toString())
    }
}
