package com.galmeto.base.bean

/** A user's latest moment (null when there is none). */
class LastMomentBean(val moment: MomentBean? = null) {
    class MomentBean(val id: String? = null)
}
