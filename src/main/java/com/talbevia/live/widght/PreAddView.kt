package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleObserver

/** The home tab's promo slot, bound to the page's lifecycle and keyed by the user id; no promo fills it here. */
class PreAddView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs), LifecycleObserver {

    private var uid = ""

    fun setUid(uid: String) {
        this.uid = uid
    }
}
