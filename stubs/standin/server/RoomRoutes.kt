// Stand-in for the app's API server (see StandInServer.kt): anchors' rooms, room entry, gold-anchor unlock.
package standin.server

import com.google.gson.JsonObject

/** A room as the lists show it (LiveModel): its anchor, never its password. */
internal fun Call.liveModel(r: JsonObject): JsonObject = r.copy("password", "prohibited", "list", "room_id").also {
    val a = state.user(r.s("uid"))
    it.add("host", obj("uid" to r.s("uid"), "username" to a?.s("nickname"), "avatar" to a?.s("avatar")))
    it.addProperty("online_live", if (r.b("online")) "1" else "0")
}

private fun Call.online() = state.objs("rooms").filter { it.b("online") }

/** Hot list [type] for user [u]: the top list's slots 1 and 2 (its first two rooms) that [u] unlocked are not gold. */
private fun Call.hotList(type: Int, u: JsonObject) = online().filter { it.i("list") == type }.mapIndexed { i, r ->
    liveModel(r).also { if (type == 0 && u.arr("unlocked").has(i + 1)) it.addProperty("isGold", false) }
}

/** Unlock times left, and how many of the two top slots hold an anchor [u] may enter (the app reloads at 2). */
private fun Call.unlockInfo(u: JsonObject) = obj("times" to u.i("unlock_times"), "hasLockNum" to hotList(0, u).take(2).count { !it.b("isGold") })

internal fun roomRoutes(r: HashMap<String, Handler>) {
    // type: 0 top list, 1 bottom list, 2 main list
    r["/room/hotList"] = { ListResult(hotList(int("type"), user())) }
    r["/room/followList"] = {
        val follows = user().arr("follows")
        ListResult(page(state.objs("rooms").filter { follows.has(it.s("uid")) && !it.b("prohibited") }, 20, 1).map { liveModel(it) })
    }
    r["/room/nearby"] = {
        user()
        val near = state.objs("rooms").filter { it.has("distance") }.map { liveModel(it) }
        obj("online_list" to near.filter { it.b("online") }, "offline_list" to near.filter { !it.b("online") })
    }
    // prohibited → 601, secret room without password → 602, wrong password → 603, anchor off → 604
    r["/room/enterRoom"] = {
        user()
        val room = state.find("rooms", "uid", str("auid")) ?: throw ApiError(604, "主播不在线")
        when {
            room.b("prohibited") -> throw ApiError(601, "该直播间已被封禁")
            !room.b("online") -> throw ApiError(604, "主播不在线")
            room.b("isSecret") && str("pwd").isEmpty() -> throw ApiError(602, "请输入房间密码")
            room.b("isSecret") && str("pwd") != room.s("password") -> throw ApiError(603, "密码错误")
        }
        obj("room_id" to room.s("room_id"))
    }
    r["/room/fitRoom"] = {
        user()
        liveModel(online().firstOrNull { !it.b("prohibited") && !it.b("isSecret") && !it.b("isGold") } ?: throw ApiError(604, "暂无合适的房间"))
    }
    // the top list's two gold-anchor slots: an unlock fills slot id (or the other free one) for one unlock time
    r["/room/unlockGoldAnchor"] = {
        val u = user()
        val slots = u.arr("unlocked")
        val slot = listOf(int("id"), 1, 2).firstOrNull { it in 1..2 && !slots.has(it) }
        if (slot != null) {
            if (u.i("unlock_times") <= 0) throw ApiError(1020, "解锁次数不足")
            u.addProperty("unlock_times", u.i("unlock_times") - 1)
            slots.add(slot)
        }
        Unit
    }
    r["/room/unlockGoldAnchorInfo"] = { unlockInfo(user()) }
    r["/room/unlockGoldTimes"] = { unlockInfo(user()) }
    // chatting with a peer: VIP, recharged users, or enough intimacy; else 701
    r["/room/isPrivateMsgAndLinkMac"] = {
        val u = user()
        user("auid")
        val ok = u.obj("vip").i("level") > 0 || u.b("recharged") ||
            (state.objs("intimacy").firstOrNull { it.s("uid") == u.s("uid") && it.s("auid") == str("auid") }
                ?.i("intimacy_num") ?: 0) >= state.config.i("chat_intimacy")
        if (!ok) throw ApiError(701, "亲密度不足，开通VIP或充值后可私聊")
        Unit
    }
}
