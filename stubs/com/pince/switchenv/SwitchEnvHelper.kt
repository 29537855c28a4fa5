// Stand-in for the private com.pince.switchenv library (developer server switch): the current
// environment is always the online one (type 1; type 2 was the test server).
package com.pince.switchenv

class SwitchEnvHelper private constructor() {
    class Env(val type: Int)

    private val current = Env(1)

    fun getCurrentEnv(): Env = current

    companion object {
        private val instance = SwitchEnvHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
