/*
 * Writes a value of any type into a Bundle by picking the typed put method that matches the
 * value's runtime type; both argument delegates store their values through it.
 */
package com.galmeto.base.utils.delegates

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

fun <T> Bundle.put(key: String, value: T) {

    // Branches are tested top to bottom, so a String reaches putString before the CharSequence
    // branch and a Bundle, which is Parcelable, reaches putBundle first; null or an unlisted type
    // throws IllegalStateException.
    when (value) {

        is Boolean -> putBoolean(key, value)

        is String -> putString(key, value)

        is Int -> putInt(key, value)

        is Short -> putShort(key, value)

        is Long -> putLong(key, value)

        is Byte -> putByte(key, value)

        is ByteArray -> putByteArray(key, value)

        is Char -> putChar(key, value)

        is CharArray -> putCharArray(key, value)

        is CharSequence -> putCharSequence(key, value)

        is Float -> putFloat(key, value)

        is Bundle -> putBundle(key, value)

        is Parcelable -> putParcelable(key, value)

        is Serializable -> putSerializable(key, value)

        else -> error("Type of property $key is not supported")
    }

}
