// Stand-in for the private com.pince.frame.mvvm library: one repository instance per class.
package com.pince.frame.mvvm.architecture

class ReposityManager private constructor() {
    private val repos = HashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getRepo(cls: Class<T>): T = synchronized(repos) {
        repos.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() } as T
    }

    fun <T : Any> getReposity(cls: Class<T>): T = getRepo(cls)

    fun <T : Any> obtainReposity(cls: Class<T>): T = getRepo(cls)

    fun <T : Any> obtain(cls: Class<T>): T = getRepo(cls)

    companion object {
        private val instance = ReposityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
