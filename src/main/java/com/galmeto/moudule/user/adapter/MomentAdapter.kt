/*
 * Binds each moment to an item_user_moment card: convert writes the moment's content into the text
 * view and loads its first picture into the thumbnail. The list starts empty and is filled by its
 * owner.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentModel
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

/** Horizontal cards of a user's moments: first picture and text. */
class MomentAdapter : BaseQuickAdapter<MomentModel, BaseViewHolder>(R.layout.item_user_moment, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MomentModel) {
        helper.setText(R.id.tvContent, item.content)
        // firstOrNull keeps a moment with no pictures from throwing. The placeholder and the error
        // image are the same default square drawable.
        ImageLoader.with(mContext).load(item.pic_path.firstOrNull()).placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle).into(helper.getView<View>(R.id.ivThumb))
    }
}
