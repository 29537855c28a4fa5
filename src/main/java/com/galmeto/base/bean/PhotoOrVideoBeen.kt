package com.galmeto.base.bean

import java.io.Serializable

/** A photo or video of a user; status "1" = under review. A video plays from its path. */
class PhotoOrVideoBeen(val status: String? = null, val path: String? = null) : Serializable, PlayAble {
    override val videoCover: String? get() = null
    override val playUrl: String get() = path.orEmpty()
}
