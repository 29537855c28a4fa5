package com.galmeto.base.bean

/** The newest app version and where its apk is. */
class UpDataModel(val version_code: Int = 0, val url: String? = null)
