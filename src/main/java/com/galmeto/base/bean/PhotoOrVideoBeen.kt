package com.galmeto.base.bean

import java.io.Serializable

/** A photo or video of a user; status "1" = under review. */
class PhotoOrVideoBeen(val status: String? = null, val path: String? = null) : Serializable
