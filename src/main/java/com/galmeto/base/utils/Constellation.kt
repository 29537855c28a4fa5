package com.galmeto.base.utils

private val constellations = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
    "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
private val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

/** Star sign of a birthday month (1-12) and day; null when they are not numbers. */
fun getConstellationStr(month: String, day: String): String? {
    val m = month.toIntOrNull() ?: return null
    val d = day.toIntOrNull() ?: return null
    if (m !in 1..12) return null
    return if (d < startDays[m - 1]) constellations[m - 1] else constellations[m]
}
