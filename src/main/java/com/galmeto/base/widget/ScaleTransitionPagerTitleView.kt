package com.galmeto.base.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** A pager tab title. */
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context)
