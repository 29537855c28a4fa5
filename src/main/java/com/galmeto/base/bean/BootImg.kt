package com.galmeto.base.bean

/** The splash boot image. */
class BootImg(val img: String? = null)
