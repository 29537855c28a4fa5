// Stand-in for the private com.pince.renovace2 library: result of an asynchronous request, parsed
// with Gson into the type argument of the subclass. Called on OkHttp's thread.
package com.pince.renovace2

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ResultCallback<T> {
    internal val resultType: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun onSuccess(result: T?)

    open fun onError(e: Throwable) {}
}
