package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.bean.LiveModel

/** The home tab's "last live room" banner: it names the anchor of the room the user last left. */
class LastLiveRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val text = TextView(context).also { addView(it) }
    private var model: LiveModel? = null

    fun setData(model: LiveModel?, fm: FragmentManager) {
        this.model = model
        refresh()
    }

    fun refresh() {
        text.text = "回到直播间 ${model?.host?.username ?: ""}"
    }
}
