// Stand-in for the private com.pince.frame.mvvm library: a repository whose apiService is the
// Renovace service for its type argument S, built on first use and rebuilt when the base URL changes.
package com.pince.frame.mvvm.architecture

import com.pince.renovace2.Renovace
import java.lang.reflect.ParameterizedType

open class BaseReposity<S : Any> {
    private var service: S? = null
    private var serviceUrl: String? = null

    @Suppress("UNCHECKED_CAST")
    private val serviceClass: Class<S> by lazy {
        var cls: Class<*> = javaClass
        while (cls.superclass != BaseReposity::class.java) cls = cls.superclass
        (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<S>
    }

    val apiService: S
        get() = synchronized(this) {
            val url = Renovace.baseUrl()
            val current = service
            if (current != null && url == serviceUrl) return current
            Renovace.create(serviceClass).also {
                service = it
                serviceUrl = url
            }
        }
}
