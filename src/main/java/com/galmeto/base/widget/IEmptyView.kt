package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A list's empty view. Error types: 1 no network, 2 no data, 3 the list has content (hide). */
abstract class IEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    abstract fun setErrorType(type: Int)
}
