// Stand-in for the private com.pince.ut library: tracks the live activities through
// Application.ActivityLifecycleCallbacks (registered at start with init).
package com.pince.ut.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    fun init(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
        activities.clear()
        application.registerActivityLifecycleCallbacks(this)
    }

    /** The most recently resumed (or created) live activity. */
    fun currentActivity(): Activity? = activities.lastOrNull()

    fun hasActivity(cls: Class<*>): Boolean = activities.any { it.javaClass == cls }

    fun exitApp() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) = onActivityCreated(activity, null)

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getActivity(cls: Class<*>): Activity? = instance.activities.lastOrNull { it.javaClass == cls }
    }
}
