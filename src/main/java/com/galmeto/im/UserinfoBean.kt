package com.galmeto.im

/** A chat peer's profile. */
class UserinfoBean(
    val faceUrl: String?,
    val nickName: String?,
    val userName: String?,
    val titleUrl: String?
)
