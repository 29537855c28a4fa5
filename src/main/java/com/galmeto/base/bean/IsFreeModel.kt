package com.galmeto.base.bean

/** Remaining free swipes. */
class IsFreeModel(val rem: Int = 0)
