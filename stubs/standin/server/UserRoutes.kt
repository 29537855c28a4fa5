// Stand-in for the app's API server (see StandInServer.kt): login, session and user profile paths.
package standin.server

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

/** The public profile of a user (UserInfo). */
internal fun Call.profile(u: JsonObject): JsonObject = u.copy("password", "token", "free", "follows", "photos", "videos").also {
    it.addProperty("follow_num", u.arr("follows").size())
    it.addProperty("fans_num", state.objs("users").count { f -> f.arr("follows").has(u.s("uid")) })
}

/** The login reply (LoginModel): a fresh token and the profile. */
internal fun Call.login(u: JsonObject): JsonObject {
    u.addProperty("token", UUID.randomUUID().toString())
    return obj("uid" to u.i("uid"), "token" to u.s("token"), "userinfo" to profile(u)).also { m ->
        state.config.obj("login").entrySet().forEach { (k, v) -> m.add(k, v) }
    }
}

/** A new account from the seed's template. */
internal fun Call.newUser(phone: String, tourist: Boolean): JsonObject = state.config.obj("new_user").deepCopy().also {
    val id = state.newId()
    it.addProperty("uid", id)
    it.addProperty("phone", phone)
    it.addProperty("nickname", (if (tourist) "游客" else "用户") + id)
    it.addProperty("is_tourist", if (tourist) 1 else 0)
    state.arr("users").add(it)
}

internal fun userRoutes(r: HashMap<String, Handler>) {
    r["/login/sendCode"] = {
        val code = (1000 + Random.nextInt(9000)).toString()
        state.codes[str("phone")] = code
        StandInServer.log("code for ${str("phone")}: $code")
        Unit
    }
    r["/login/loginByCode"] = {
        if (str("code").isEmpty() || state.codes[str("phone")] != str("code")) throw ApiError(1010, "验证码错误")
        state.codes.remove(str("phone"))
        login(state.find("users", "phone", str("phone")) ?: newUser(str("phone"), false))
    }
    r["/login/loginByPassword"] = {
        val u = state.find("users", "phone", str("phone")) ?: state.user(str("phone"))
        if (u == null || u.s("password").isEmpty() || u.s("password") != str("password")) throw ApiError(1011, "账号或密码错误")
        login(u)
    }
    r["/login/touristLogin"] = { login(newUser("", true)) }
    r["/login/autoLogin"] = {
        val u = user()
        if (form.containsKey("token") && u.s("token") != str("token")) throw ApiError(401, "登录已过期")
        login(u)
    }
    r["/user/userInfo"] = { profile(user("auid").takeIf { str("auid").isNotEmpty() } ?: user()) }
    r["/user/follow"] = {
        val u = user()
        user("auid")
        if (!u.arr("follows").has(str("auid"))) u.arr("follows").add(str("auid"))
        Unit
    }
    r["/user/unfollow"] = {
        user().arr("follows").drop(str("auid"))
        Unit
    }
}
