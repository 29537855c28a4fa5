/*
 * Shows one anchor's photos as a grid of thumbnails inside a hot anchor row. The row's adapter
 * supplies the list and handles the taps.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.pince.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.PhotoOrVideoBeen

class HotPhotoAdapter :BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_hot_photo_anchor, ArrayList()){
    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        convertPhoto(helper, item)
    }

    protected fun convertPhoto(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        // Loads item.path downscaled to 150 by 150, showing a 10% thumbnail first and using the
        // same placeholder for loading and for errors.
        ImageLoader.with(mContext)
            .load(item.path)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .override(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(helper.getView<View>(R.id.ivPhoto))
    }
}
