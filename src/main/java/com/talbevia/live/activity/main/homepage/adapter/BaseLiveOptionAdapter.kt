package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.widget.SimpleWebpView

/** Base of the home cards: the binding steps the card adapters extend, and the anchor level badge. */
abstract class BaseLiveOptionAdapter<T>(layoutResId: Int, data: MutableList<T>) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {

    open fun convertLive(helper: BaseViewHolder, item: T) {}

    open fun convertItem(helper: BaseViewHolder, item: T) {}

    /** The level badge shows for a starred anchor; the rocket only from level 5. */
    fun setAnchorLevelImg(starLevel: Int, iv: ImageView, webp: SimpleWebpView) {
        iv.visibility = if (starLevel > 0) View.VISIBLE else View.GONE
        webp.visibility = if (starLevel >= 5) View.VISIBLE else View.GONE
    }
}
