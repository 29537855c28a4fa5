// Stand-in for the private com.pince.ut library: holds the application context (set at start).
package com.pince.ut

import android.app.Application
import android.content.Context

object AppCache {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(application: Application) {
        appContext = application
    }

    @JvmStatic
    fun getContext(): Context = appContext
}
