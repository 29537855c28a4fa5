/*
 * Binds each photo to an item_user_photo cell by loading the item's path into the thumbnail view.
 * The same default square drawable shows while loading and when the load fails. The list starts
 * empty and is filled by its owner.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

/** Horizontal thumbnails of a user's photos. */
class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_user_photo, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(mContext).load(item.path).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle).into(helper.getView<View>(R.id.ivThumb))
    }
}
