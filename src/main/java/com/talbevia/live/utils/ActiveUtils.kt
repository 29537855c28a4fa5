package com.talbevia.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ActiveUtils {
    /** The day (yyyy-MM-dd) of a time in milliseconds. */
    fun getDayString(millis: String): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis.toLong()))
}
