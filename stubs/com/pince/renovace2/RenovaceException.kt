// Stand-in for the private com.pince.renovace2 library: a server reply with a non-success code.
package com.pince.renovace2

class RenovaceException(private val code: Int, msg: String?) : RuntimeException(msg) {
    fun getCode(): Int = code
}
