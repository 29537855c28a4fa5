package com.galmeto.base.videolsit

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R

/** One full-page video item (its SmallVideoCtroller); subclasses draw the rest of the item. */
open class CommonVideoAdapter<T>(data: MutableList<T>?) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_video, data) {
    override fun convert(helper: BaseViewHolder, item: T) {
    }
}
