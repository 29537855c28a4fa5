package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.pince.renovace2.RenovaceException
import io.reactivex.Observable

private const val HTTP_SUCCESS = 200

/**
 * Unwraps data; a code other than 200 becomes a RenovaceException(code, msg). A success without
 * data emits Unit, because RxJava does not carry null (the Observable<Any> calls rely on it).
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> = map {
    if (it.code != HTTP_SUCCESS) throw RenovaceException(it.code, it.msg)
    it.data ?: Unit as T
}

fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> =
    listOnlyFilterHttpCode().map { it.data ?: emptyList() }

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> = map {
    if (it.code != HTTP_SUCCESS) throw RenovaceException(it.code, it.msg)
    it
}
