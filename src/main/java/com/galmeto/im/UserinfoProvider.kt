package com.galmeto.im

/** The logged-in user as the IM layer sees it; login uses the id and the sig. */
interface UserinfoProvider {
    fun getUserId(): String
    fun getNickname(): String
    fun getAvatar(): String
    fun getUserSig(): String
    fun getLevel(): Int
    fun getStaticHost(): String
}
