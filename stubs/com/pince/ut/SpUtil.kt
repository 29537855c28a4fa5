// Stand-in for the private com.pince.ut library: named SharedPreferences stores.
package com.pince.ut

import android.content.Context
import android.content.SharedPreferences

object SpUtil {
    @JvmStatic
    fun getSp(name: String) = SpStore(AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE))

    @JvmStatic
    fun getInstance(name: String) = getSp(name)

    @JvmStatic
    fun get(name: String) = getSp(name)

    @JvmStatic
    fun of(name: String) = getSp(name)

    @JvmStatic
    fun obtain(name: String) = getSp(name)

    class SpStore(private val sp: SharedPreferences) {
        fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()

        fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

        fun putString(key: String, value: String?) = put(key, value)

        fun putBoolean(key: String, value: Boolean) = put(key, value)

        fun getString(key: String): String? = sp.getString(key, null)

        fun getString(key: String, def: String): String = sp.getString(key, def) ?: def

        fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    }
}
