package com.galmeto.base.bean

/** A list item that has a video. */
interface PlayAble {
    val videoCover: String?
    val playUrl: String
}
