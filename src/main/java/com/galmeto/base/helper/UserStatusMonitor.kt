/*
 * Keeps each listener at most once, since register removes before adding, and passes login and
 * logout to them in registration order.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel

/** Tells registered screens about login and logout. */
object UserStatusMonitor {

    interface UserStatusListener {
        fun onLogin(loginModel: LoginModel)
        fun onSwitch(loginData: LoginModel)
        fun onLoginOut()
    }

    private val listeners = ArrayList<UserStatusListener>()

    fun register(listener: UserStatusListener, add: Boolean) {
        listeners.remove(listener)
        if (add) listeners.add(listener)
    }

    fun onLogin(loginModel: LoginModel) {
        // Iterating over a copy lets a listener register or unregister itself during the call.
        ArrayList(listeners).forEach { it.onLogin(loginModel) }
    }

    fun onLoginOut() {
        ArrayList(listeners).forEach { it.onLoginOut() }
    }
}
