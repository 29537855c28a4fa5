// Stand-in for the private com.pince.ut library: network state from ConnectivityManager.
package com.pince.ut

import android.content.Context
import android.net.ConnectivityManager

object NetUtil {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
