package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** Answer of using a backpack prop. */
class PackPropBean {
    /** A magic-box prize: its name and icon. */
    @Parcelize
    class MagicBoxAward(val prop: String = "", val icon: String = "") : Parcelable
}
