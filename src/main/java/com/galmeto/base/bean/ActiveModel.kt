package com.galmeto.base.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/** An activity pop-up: its image. */
@Parcelize
class ActiveModel(val img: String? = null) : Parcelable
