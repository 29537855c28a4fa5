// Stand-in for the app's API server (see StandInServer.kt): moments cards, swipe charge, intimacy tasks.
package standin.server

import com.google.gson.JsonObject

/** The user's free swipes of one kind (e.g. "zz_shuxin_num"). */
private fun JsonObject.free(type: String) = obj("free").i(type)

/** The intimacy record between a user and a peer, made on first use. */
internal fun Call.intimacy(uid: String, auid: String): JsonObject =
    state.objs("intimacy").firstOrNull { it.s("uid") == uid && it.s("auid") == auid }
        ?: obj("uid" to uid, "auid" to auid, "intimacy_num" to 0, "tasks" to JsonObject(), "received" to false)
            .also { state.arr("intimacy").add(it) }

/** A feed item (MomentModel): the moment with its author's name and live state. */
internal fun Call.moment(m: JsonObject): JsonObject = m.deepCopy().also {
    it.addProperty("nickname", state.user(m.s("uid"))?.s("nickname"))
    it.addProperty("isOn_live", state.find("rooms", "uid", m.s("uid"))?.b("online") ?: false)
}

internal fun bookRoutes(r: HashMap<String, Handler>) {
    // type "1" photo moments, "2" video moments; others' moments, newest first, 5 a page
    r["/moment/list"] = {
        val me = user().s("uid")
        val all = state.objs("moments").filter { it.s("uid") != me && (str("type").isEmpty() || it.s("mine_type") == str("type")) }
        obj("list" to page(all.sortedByDescending { it.i("id") }, 5).map { moment(it) })
    }
    r["/moment/threeBefore"] = {
        user()
        obj("moment" to state.objs("moments").filter { it.s("uid") == str("uid") }.maxByOrNull { it.i("id") }?.let { moment(it) })
    }
    r["/moment/unreadMsg"] = {
        val msgs = state.objs("moment_msgs").filter { it.s("to") == user().s("uid") && !it.b("read") }
        obj("num" to msgs.size.toString(), "info" to msgs.lastOrNull())
    }
    r["/SmallPackage/readerManhuaIsFree"] = { obj("rem" to user().free(str("type"))) }
    // one swipe: a free one first, then coins; neither → refused
    r["/SmallPackage/capitalUpdate"] = {
        val u = user()
        val type = str("type")
        val price = state.config.i("swipe_price")
        when {
            u.free(type) > 0 -> u.obj("free").addProperty(type, u.free(type) - 1)
            u.i("coins") >= price -> u.addProperty("coins", u.i("coins") - price)
            else -> throw ApiError(1101, "免费次数已用完，金币不足，请充值")
        }
        obj("rem" to u.free(type), "coins" to u.i("coins"))
    }
    // type: "1" follow, "2" chat, "3" live room; each task counts once per peer
    r["/SmallPackage/finishShuxinTask"] = {
        user()
        val t = intimacy(str("uid"), str("auid"))
        if (!t.obj("tasks").b(str("type"))) {
            t.obj("tasks").addProperty(str("type"), true)
            t.addProperty("intimacy_num", t.i("intimacy_num") + state.config.i("task_intimacy"))
        }
        t
    }
    r["/SmallPackage/getShuxinTask"] = {
        user()
        ListResult(state.objs("intimacy").filter { it.s("uid") == str("uid") && (str("auid").isEmpty() || it.s("auid") == str("auid")) })
    }
    // reward: free swipes once all three tasks are done, once per peer
    r["/SmallPackage/receiveShuxinTask"] = {
        val u = user()
        val t = intimacy(str("uid"), str("auid"))
        if (t.b("received")) throw ApiError(1002, "已领取")
        if (listOf("1", "2", "3").any { !t.obj("tasks").b(it) }) throw ApiError(1003, "任务未完成")
        t.addProperty("received", true)
        val k = "zz_shuxin_num"
        u.obj("free").addProperty(k, u.free(k) + state.config.i("task_reward"))
        t
    }
}
