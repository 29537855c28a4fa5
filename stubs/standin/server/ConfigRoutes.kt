// Stand-in for the app's API server (see StandInServer.kt): host config, switches, versions, activities,
// coin box, statistics and payment. Payment always stays unpaid: only a test marks a user paid.
package standin.server

import com.google.gson.JsonObject
import java.time.LocalDate

/** A payment request: kept as an unpaid order and refused with 801 (no payment is taken here). */
private fun Call.order(uid: String, amount: Any): Nothing {
    state.arr("orders").add(obj("uid" to uid, "amount" to amount.toString(), "paid" to false, "path" to path))
    throw ApiError(801, "暂不支持支付")
}

private fun Call.box(): JsonObject = user().obj("box")

internal fun configRoutes(r: HashMap<String, Handler>) {
    r["/hostconfig"] = { state.config.obj("hostconfig") }
    // the switch named by posi
    r["/q100/switchs"] = { obj("posi" to str("posi"), "isSwitchs" to state.root.obj("switches").b(str("posi"))) }
    r["/config/bootImg"] = { state.config.obj("boot_img") }
    r["/config/showAdConf"] = { state.config.obj("show_ad_conf") }
    // the newest version for the os when it is newer than the app's (ative = its version code)
    r["/config/version"] = {
        state.objs("versions").filter { it.s("os") == str("os") && it.i("version_code") > int("ative") }.maxByOrNull { it.i("version_code") }
            ?: throw ApiError(1201, "已是最新版本")
    }
    r["/config/commonUserConfig"] = {
        val u = user("id")
        state.config.obj("user_config").deepCopy().also { it.add("wxGuide", obj("config" to state.config.arr("wx_guide"), "step" to u.i("guide_step"))) }
    }
    r["/config/resources"] = { state.config.obj("resources") }
    r["/config/newRemoteres"] = { ListResult(state.config.obj("remote_res").arr(str("resKey")).toList()) }
    r["/config/needRefreshLists"] = { ListResult(state.arr("refresh_lists").map { it.asString }) }
    r["/config/qyWeiXin"] = { user(); ListResult(state.config.arr("qy_weixin").toList()) }
    r["/config/androidSelfUid"] = { obj("uid" to user().s("uid"), "is_self" to state.config.arr("self_camera_uids").has(str("uid"))) }
    r["/activity/active"] = { user(); state.config.obj("active") }
    r["/activity/activeColumn"] = { user(); ListResult(state.config.arr("active_tabs").toList()) }
    // paid only when a test marked the user (payment stays unpaid)
    r["/activity/isRecharge"] = { obj("isRecharge" to user().b("recharged")) }
    r["/activity/isMaotai"] = { user().let { obj("isMaotaiTune" to it.b("maotai_tune"), "isBuy" to if (it.b("recharged")) 1 else 0) } }
    r["/activity/maoTaiInformation"] = { state.config.obj("maotai_info") }
    // daily sign-in: a reward once a day
    r["/activity/luxurySignIn"] = {
        val u = user()
        val today = LocalDate.now().toString()
        val first = u.s("signed_on") != today
        if (first) {
            u.addProperty("signed_on", today)
            u.addProperty("sign_days", u.i("sign_days") + 1)
            u.addProperty("coins", u.i("coins") + state.config.i("sign_reward"))
        }
        obj("title" to if (first) "签到成功，获得${state.config.i("sign_reward")}金币" else "今日已签到", "days" to u.i("sign_days"))
    }
    // the daily draw opens once the user signed in today, while its switch is on
    r["/activity/dailyDraw"] = {
        obj("isShowDailyDraw" to (state.root.obj("switches").b("dailyDraw") && user().s("signed_on") == LocalDate.now().toString()))
    }
    r["/activity/jyShare"] = { user(); obj("url" to state.config.s("share_url") + "?uid=" + str("uid") + "&auid=" + str("auid")) }
    r["/activity/userGiftBag"] = { user().let { state.config.obj("gift_bag").deepCopy().also { g -> g.addProperty("isGet", it.b("gift_bag_got")) } } }
    // the new-account gift, once per account
    r["/activity/wxUserGuideGift"] = {
        val u = user()
        if (u.b("guide_gift_got")) throw ApiError(1060, "已领取")
        u.addProperty("guide_gift_got", true)
        u.addProperty("coins", u.i("coins") + state.config.i("guide_gift_coins"))
        obj("coins" to state.config.i("guide_gift_coins"), "dextype" to int("dextype"))
    }
    // the coin box: a password, then coins moved in and out
    r["/box/myWealthBox"] = { obj("save_coin" to box().i("coin"), "has_pwd" to box().s("pwd").isNotEmpty(), "coin_remain" to user().i("coins")) }
    r["/box/lockBox"] = {
        if (str("pwd").isEmpty() || str("pwd") != str("re_pwd")) throw ApiError(1050, "两次密码不一致")
        box().addProperty("pwd", str("pwd"))
        Unit
    }
    r["/box/saveCoin"] = {
        val u = user()
        val n = int("save_coin")
        if (n <= 0 || u.i("coins") < n) throw ApiError(1001, "金币不足")
        u.addProperty("coins", u.i("coins") - n)
        box().addProperty("coin", box().i("coin") + n)
        Unit
    }
    r["/box/takeoutCoin"] = {
        val u = user()
        val n = int("save_coin")
        if (box().s("pwd") != str("pwd")) throw ApiError(1051, "密码错误")
        if (n <= 0 || box().i("coin") < n) throw ApiError(1052, "保险箱金币不足")
        box().addProperty("coin", box().i("coin") - n)
        u.addProperty("coins", u.i("coins") + n)
        Unit
    }
    r["/box/findBoxPwd"] = {
        if (user().s("cellphone") != str("cellphone") || str("code").isEmpty() || state.codes[str("cellphone")] != str("code")) throw ApiError(1010, "验证码错误")
        state.codes.remove(str("cellphone"))
        box().addProperty("pwd", str("password"))
        Unit
    }
    for (p in listOf("/statistics/device", "/statistics/xrtjAndFirstEnter", "/statistics/buytn", "/statistics/spree", "/statistics/bury")) r[p] = { record() }
    // payment: offers and orders, never paid
    r["/pay/rechargeList"] = { user(); ListResult(state.objs("recharge_list").filter { it.i("label") == int("rechargeLabel") }) }
    r["/pay/firstChangeConfig"] = { user(); state.config.obj("first_charge") }
    r["/pay/firstChargeConfigNew"] = { state.config.obj("first_charge") }
    r["/pay/alipayActivity"] = { state.config.obj("alipay_activity") }
    r["/pay/submitorder"] = { order(user().s("uid"), str("amount")) }
    r["/pay/wxpaytradeapi"] = { order(user().s("uid"), str("l")) }
    r["/pay/rechargeQuota"] = { order(user().s("uid"), str("cash")) }
    r["/pay/aliPay"] = { order(user().s("uid"), str("pay_type")) }
    r["/pay/weixPay"] = { order(user().s("uid"), str("pay_type")) }
}
