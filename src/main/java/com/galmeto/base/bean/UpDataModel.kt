package com.galmeto.base.bean

/** The newest app version. */
class UpDataModel(val version_code: Int = 0)
