package com.galmeto.base.bean

/** Today's sign-in reward text. */
class SignBean(val title: String? = null)
