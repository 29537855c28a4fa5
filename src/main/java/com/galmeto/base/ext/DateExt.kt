package com.galmeto.base.ext

import java.util.Calendar

/** Age in whole years from a "yyyy-MM-dd" birthday; 0 when it cannot be read. */
fun birthDayAgeFormat(birthday: String): Int {
    val parts = birthday.split("-").mapNotNull { it.trim().toIntOrNull() }
    if (parts.size != 3) return 0
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - parts[0]
    val month = now.get(Calendar.MONTH) + 1
    if (month < parts[1] || (month == parts[1] && now.get(Calendar.DAY_OF_MONTH) < parts[2])) age--
    return if (age < 0) 0 else age
}
