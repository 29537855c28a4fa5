/*
 * Stores the LoginModel and UserInfo as Gson JSON under two SP keys. read parses on demand, and
 * write replaces the text and drops the parsed copy. A login writes both keys, and clear blanks
 * both.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.pince.ut.SpUtil

/**
 * The logged-in session, kept in SP (SPConstant.User) so it outlives the process. The parsed
 * objects are cached while the stored text is unchanged.
 */
object UserInfoManager {
    private const val KEY_LOGIN = "loginModel"
    private const val KEY_INFO = "userInfo"
    private val gson = Gson()
    /**
     * For each key, holds the stored text and the object parsed from it, so a read of unchanged
     * text skips Gson.
     */
    private val cache = HashMap<String, Pair<String, Any?>>()

    private fun <T> read(key: String, clazz: Class<T>): T? {
        val text = SpUtil.getSp(SPConstant.User.spName).getString(key, "")
        // A missing or blank key reads as null, which is how clear marks the logged-out state.
        if (text.isEmpty()) return null
        val hit = cache[key]
        // Comparing the text catches SP changes made without write, because any different text
        // forces a fresh parse.
        if (hit != null && hit.first == text) {
            @Suppress("UNCHECKED_CAST")
            return hit.second as T?
        }
        val value = gson.fromJson(text, clazz)
        cache[key] = Pair(text, value)
        return value
    }

    private fun write(key: String, value: Any?) {
        // null is stored as an empty string, which read then reports as null.
        SpUtil.getSp(SPConstant.User.spName).put(key, if (value == null) "" else gson.toJson(value))
        cache.remove(key)
    }

    fun getLoginModel(): LoginModel? = read(KEY_LOGIN, LoginModel::class.java)

    /** Stores the session; a profile carried by the model becomes the user info. */
    fun updateLoginModel(loginModel: LoginModel) {
        write(KEY_LOGIN, loginModel)
        // A model without userinfo leaves the previously stored profile in place.
        loginModel.userinfo?.let { updateUserInfo(it) }
    }

    fun getUserInfo(): UserInfo? = read(KEY_INFO, UserInfo::class.java)

    /**
     * JvmName avoids the JVM clash between this getter and the explicit getUserInfo().
     */
    @get:JvmName("userInfoProperty")
    val userInfo: UserInfo?
        get() = getUserInfo()

    fun updateUserInfo(userInfo: UserInfo) {
        write(KEY_INFO, userInfo)
    }

    /**
     * Returns 0 when no session is stored; getUserToken falls back to an empty string in the same
     * way.
     */
    fun getUserId(): Int = getLoginModel()?.uid ?: 0

    @get:JvmName("userIdProperty")
    val userId: Int
        get() = getUserId()

    fun getUserName(): String? = getUserInfo()?.nickname

    fun getUserToken(): String = getLoginModel()?.token ?: ""

    fun clear() {
        write(KEY_LOGIN, null)
        write(KEY_INFO, null)
    }
}
