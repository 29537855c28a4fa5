package com.galmeto.base.bean

/** User config: the golden-autumn card page and the new-account guide. */
class ConfigBean(
    val golden_autumn_card: GoldenAutumnCard = GoldenAutumnCard(),
    val wxGuide: WxGuide? = null,
    val enterRoomFlag: Int = 0
) {
    class GoldenAutumnCard(val href: String = "")
    class WxGuide(val config: List<Any>? = null, val step: Int = 0)
}
