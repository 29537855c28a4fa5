package com.galmeto.base.bean

/** One moment card of the feed; mine_type "2" is a video. */
class MomentModel(
    val uid: String = "",
    val nickname: String? = null,
    val content: String? = null,
    val mine_type: String = "",
    val isOn_live: Boolean = false,
    val video_path: String = "",
    val pic_path: List<String> = emptyList()
)
