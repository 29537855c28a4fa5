package com.galmeto.base.bean

/** Free gold-anchor unlocks left and locks in use. */
class UnlockGoldAnchorBean(val times: Int = 0, val hasLockNum: Int = 0)
