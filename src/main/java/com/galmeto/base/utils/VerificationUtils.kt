package com.galmeto.base.utils

object VerificationUtils {
    /** Mainland mobile number: 11 digits starting 13-19. */
    fun machPhoneNum(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)
}
