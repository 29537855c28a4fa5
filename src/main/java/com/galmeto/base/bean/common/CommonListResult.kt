package com.galmeto.base.bean.common

/**
 * List envelope {code, msg, data: [...]}; code 200 is success.
 */
class CommonListResult<T>(val code: Int = 0, val msg: String? = null, val data: List<T>? = null)
