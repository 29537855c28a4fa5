// Stand-in for the app's API server (see StandInServer.kt): official messages, pinned chats, guild members.
package standin.server

import com.google.gson.JsonObject

/** The guild the user owns or belongs to. */
private fun Call.guild(u: JsonObject): JsonObject? = state.objs("guilds").firstOrNull { it.s("owner") == u.s("uid") || it.arr("members").has(u.s("uid")) }

private fun Call.member(uid: String) = state.user(uid)?.let { obj("uid" to uid, "nickname" to it.s("nickname"), "avatar" to it.s("avatar")) }

private fun Call.members(search: String): List<JsonObject> {
    val g = guild(user()) ?: return emptyList()
    return page((listOf(g.s("owner")) + g.arr("members").map { it.asString }).mapNotNull { member(it) }
        .filter { search.isEmpty() || it.s("uid").contains(search) || it.s("nickname").contains(search) }, 20)
}

internal fun chatRoutes(r: HashMap<String, Handler>) {
    // the latest official message and the unread count
    r["/message/official"] = {
        val msgs = state.objs("official").filter { it.s("uid") == user().s("uid") }
        msgs.lastOrNull()?.copy("uid")?.also { it.addProperty("unreadCount", msgs.count { m -> !m.b("read") }) } ?: JsonObject()
    }
    r["/message/topList"] = { ListResult(user().arr("top").map { it.asString }) }
    r["/message/setTop"] = {
        val top = user().arr("top")
        if (!top.has(str("auid"))) top.add(str("auid"))
        Unit
    }
    r["/message/cancelTop"] = {
        user().arr("top").drop(str("auid"))
        Unit
    }
    // 2 guild owner, 1 member, 0 none
    r["/guild/userType"] = {
        val u = user()
        val g = guild(u)
        obj("organize_user_type" to when { g == null -> 0; g.s("owner") == u.s("uid") -> 2; else -> 1 }, "group_id" to (g?.s("group_id") ?: ""))
    }
    // applications to the owner's guild: the latest and how many wait
    r["/guild/applyMember"] = {
        val u = user()
        val apply = guild(u)?.takeIf { it.s("owner") == u.s("uid") }?.arr("applies")?.map { it.asJsonObject } ?: emptyList()
        apply.lastOrNull()?.copy()?.also { it.addProperty("unreadCount", apply.size) } ?: JsonObject()
    }
    r["/guild/memberList"] = { members(str("search")).let { obj("count" to it.size, "list" to it) } }
    r["/guild/searchMember"] = { ListResult(members(str("search"))) }
}
