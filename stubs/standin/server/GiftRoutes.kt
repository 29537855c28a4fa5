// Stand-in for the app's API server (see StandInServer.kt): mailbox, backpack props and grabs.
package standin.server

import com.google.gson.JsonObject

private fun Call.mails() = state.objs("mail").filter { it.s("uid") == user().s("uid") }

private fun Call.mail(): JsonObject = mails().firstOrNull { it.i("id") == int("id") } ?: throw ApiError(1041, "邮件不存在")

internal fun giftRoutes(r: HashMap<String, Handler>) {
    // newest first, 20 a page (pages from 1); status 0 unclaimed, 1 claimed
    r["/mail/list"] = { ListResult(page(mails().sortedByDescending { it.i("id") }, 20, 1).map { it.copy("uid", "coins") }) }
    // claim: the mail's coins go to the user
    r["/mail/receive"] = {
        val m = mail()
        if (m.i("status") == 1) throw ApiError(1042, "已领取")
        m.addProperty("status", 1)
        user().addProperty("coins", user().i("coins") + m.i("coins"))
        Unit
    }
    r["/mail/delete"] = {
        state.arr("mail").remove(mail())
        Unit
    }
    // deletes the claimed mails
    r["/mail/deleteAll"] = {
        mails().filter { it.i("status") == 1 }.forEach { state.arr("mail").remove(it) }
        Unit
    }
    // the backpack: props (with their count) and grabs bought with coins
    r["/gift/rucksack"] = {
        val u = user()
        ListResult(u.arr("props").map { it.asJsonObject.copy().also { p -> p.addProperty("selectNum", 1) } } +
            state.objs("grabs").map { g -> obj("prid" to g.s("grab_id"), "name" to g.s("name"), "selectNum" to 1, "rucksackGrab" to g) })
    }
    // one prop used on the anchor; a magic box gives one of the config's prizes
    r["/gift/useprop"] = {
        val p = user().arr("props").map { it.asJsonObject }.firstOrNull { it.i("prid") == int("prid") }
        if (p == null || p.i("num") < int("num")) throw ApiError(1040, "道具数量不足")
        p.addProperty("num", p.i("num") - int("num"))
        msg = "使用成功"
        val prizes = state.config.arr("magic_box")
        obj("prid" to p.s("prid"), "num" to p.i("num"), "liverId" to str("liverId"),
            "magicBoxAward" to if (p.b("magic_box") && prizes.size() > 0) prizes[state.newId() % prizes.size()] else null)
    }
    // grabs sent to receiveUid, paid in coins; not enough → 1001
    r["/gift/rucksackBuyGrab"] = {
        val u = user()
        val g = state.find("grabs", "grab_id", str("grabId")) ?: throw ApiError(1043, "礼物不存在")
        val cost = g.i("price") * maxOf(int("num"), 1)
        if (u.i("coins") < cost) throw ApiError(1001, "金币不足，请充值")
        u.addProperty("coins", u.i("coins") - cost)
        state.user(str("receiveUid"))?.let { it.addProperty("received_grabs", it.i("received_grabs") + maxOf(int("num"), 1)) }
        obj("grab_id" to g.s("grab_id"), "num" to maxOf(int("num"), 1), "coin_remain" to u.i("coins"), "camp" to str("camp"))
    }
}
