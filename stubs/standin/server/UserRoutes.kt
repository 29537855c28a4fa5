// Stand-in for the app's API server (see StandInServer.kt): login, session, profile, follow and wallet paths.
package standin.server

import com.google.gson.JsonObject
import java.util.UUID
import kotlin.random.Random

/** The public profile of a user (UserInfo), with follow and fan counts. */
internal fun Call.profile(u: JsonObject): JsonObject =
    u.copy("password", "token", "free", "follows", "photos", "videos", "box", "top", "coins", "login", "props", "unlocked", "accounts", "wx").also {
        it.addProperty("concern", u.arr("follows").size().toString())
        it.addProperty("fans", fans(u.s("uid")).size.toString())
    }

internal fun Call.fans(uid: String) = state.objs("users").filter { it.arr("follows").has(uid) }

/** The login reply (LoginModel): a fresh token, the profile and the account's flags. */
internal fun Call.login(u: JsonObject): JsonObject {
    u.addProperty("token", UUID.randomUUID().toString())
    return obj("uid" to u.i("uid"), "token" to u.s("token"), "sig" to "sig-" + u.s("uid"), "userinfo" to profile(u)).also { m ->
        u.obj("login").entrySet().forEach { (k, v) -> m.add(k, v) }
    }
}

private fun unknown() = ApiError(500, "新用户请先使用微信或QQ登录")

/** A new account from the seed's template. */
internal fun Call.newUser(phone: String, tourist: Boolean): JsonObject = state.config.obj("new_user").deepCopy().also {
    val id = state.newId()
    it.addProperty("uid", id.toString())
    it.addProperty("cellphone", phone)
    it.addProperty("nickname", (if (tourist) "游客" else "用户") + id)
    it.addProperty("is_tourist", if (tourist) 1 else 0)
    state.arr("users").add(it)
}

internal fun userRoutes(r: HashMap<String, Handler>) {
    r["/login/sendCode"] = {
        if (!Regex("1\\d{10}").matches(str("phone"))) throw ApiError(1003, "请输入正确的手机号")
        val code = (1000 + Random.nextInt(9000)).toString()
        state.codes[str("phone")] = code
        StandInServer.log("code for ${str("phone")}: $code")
        Unit
    }
    r["/login/loginByCode"] = {
        if (str("code").isEmpty() || state.codes[str("phone")] != str("code")) throw ApiError(1002, "验证码错误")
        state.codes.remove(str("phone"))
        login(state.find("users", "cellphone", str("phone")) ?: throw unknown())
    }
    // userId: the phone number or the uid
    r["/login/loginByPassword"] = {
        val u = state.find("users", "cellphone", str("userId")) ?: state.user(str("userId")) ?: throw unknown()
        if (u.s("password").isEmpty() || u.s("password") != str("password")) throw ApiError(1001, "账号或密码错误")
        login(u)
    }
    r["/login/touristLogin"] = { login(newUser("", true)) }
    r["/login/autoLogin"] = { login(state.user(str("uid")) ?: throw unknown()) }
    // the WeChat code names the bound account
    r["/login/wxLogin"] = { login(state.find("users", "wx", str("code")).takeIf { str("code").isNotEmpty() } ?: throw unknown()) }
    r["/login/switchLogin"] = { login(user()) }
    r["/login/logout"] = {
        user("id").remove("token")
        Unit
    }
    r["/login/accountRelationPage"] = { obj("list" to user().arr("accounts").mapNotNull { state.user(it.asString)?.let { a -> profile(a) } }) }
    r["/login/delAccountRelation"] = {
        user().arr("accounts").drop(str("del_uid"))
        Unit
    }
    r["/user/userInfo"] = { profile(user()) }
    r["/user/userHome"] = {
        val me = user()
        val u = user("auid")
        val room = state.find("rooms", "uid", u.s("uid"))?.takeIf { it.b("online") }
        val moments = state.objs("moments").filter { it.s("uid") == u.s("uid") }.map { moment(it) }
        profile(u).also {
            it.addProperty("isMyconcern", me.arr("follows").has(u.s("uid")))
            it.addProperty("isIsLive", room != null)
            it.add("onLiving", room?.let { r -> liveModel(r) })
            it.add("photo", u.arr("photos"))
            it.add("video", u.arr("videos"))
            it.addProperty("photo_num", u.arr("photos").size())
            it.addProperty("video_num", u.arr("videos").size())
            it.add("moment", obj("count" to moments.size, "list" to moments))
        }
    }
    // type 1 follows auid, any other type unfollows
    r["/user/follow"] = {
        val follows = user().arr("follows")
        val auid = user("auid").s("uid")
        if (int("type") == 1) {
            if (!follows.has(auid)) follows.add(auid)
        } else follows.drop(auid)
        obj("isMyconcern" to follows.has(auid), "fans" to fans(auid).size.toString())
    }
    r["/user/myWallet"] = { obj("coin_remain" to user().i("coins")) }
    r["/user/banners"] = { user(); ListResult(state.objs("banners")) }
    // WeChat bind with the code from the WeChat sign-in; one WeChat account per user
    r["/user/bindWx"] = {
        val u = user()
        if (str("code").isEmpty()) throw ApiError(1012, "微信授权失败")
        if (u.s("wx").isNotEmpty()) throw ApiError(1013, "已绑定微信")
        u.addProperty("wx", str("code"))
        u.addProperty("is_tourist", 0)
        Unit
    }
    r["/user/report"] = { user(); record() }
    r["/statistics/liveList"] = { record() }
    r["/statistics/online"] = { user().addProperty("online_at", System.currentTimeMillis()); Unit }
}
