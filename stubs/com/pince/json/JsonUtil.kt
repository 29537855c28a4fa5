// Stand-in for the private com.pince.json library: JSON through Gson.
package com.pince.json

import com.google.gson.Gson

object JsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}
