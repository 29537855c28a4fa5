package com.galmeto.base.bean

/** A user's home page: profile, photos, videos, moments and the room on air. */
class UserHomePageModel(
    val uid: Int = 0,
    val avatar: String? = null,
    val nickname: String? = null,
    val fans: String? = null,
    val concern: String? = null,
    var isMyconcern: Boolean = false,
    val isIsLive: Boolean = false,
    val onLiving: LiveModel? = null,
    val photo: List<PhotoOrVideoBeen> = emptyList(),
    val video: List<PhotoOrVideoBeen> = emptyList(),
    val photo_num: Int = 0,
    val video_num: Int = 0,
    val moment: Moment? = null,
    val sign: String? = null,
    val online_status: String? = null,
    val sex: String? = null,
    val age: String? = null
) {
    class Moment(val count: Int = 0, val list: List<MomentModel>? = null)
}
