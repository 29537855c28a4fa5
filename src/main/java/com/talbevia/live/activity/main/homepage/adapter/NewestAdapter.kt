/*
 * Binds each live room to an item_live_cell: convert writes the host's username and loads the
 * host's avatar into the cover view. The class is open, so another list can reuse the same cell
 * binding by subclassing it.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R

/** A grid cell of a live room: the anchor's avatar and name. */
open class NewestAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_live_cell, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        helper.setText(R.id.tvAnchorName, item.host.username)
        ImageLoader.with(mContext).load(item.host.avatar).placeholder(R.drawable.default_square_middle)
            .into(helper.getView<ImageView>(R.id.ivCover))
    }
}
