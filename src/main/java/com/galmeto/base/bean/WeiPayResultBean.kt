/*
 * Holds seven string payment fields; `package` is backtick-quoted because Kotlin reserves it.
 */
package com.galmeto.base.bean

data class WeiPayResultBean(val appid: String, val noncestr: String, val `package`: String, val partnerid: String, val prepayid: String, val sign: String, val timestamp: String)
