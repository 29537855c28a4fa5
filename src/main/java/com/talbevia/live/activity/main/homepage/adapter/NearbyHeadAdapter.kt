/*
 * Binds the compact nearby header cells with name, address, distance and avatar; unlike the row
 * adapter, it registers no click targets.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.imageloader.ImageLoader
import com.pince.imageloader.config.DiskCacheStrategy
import com.pince.widget.RoundImageView
import com.galmeto.base.bean.NearbyModel

class NearbyHeadAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby_head, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        convertNearbyHead(helper, item)
    }

    protected fun convertNearbyHead(helper: BaseViewHolder, item: NearbyModel) {

        helper.setText(R.id.tvName, item.host.username)
        helper.setText(
            R.id.tvAddress,
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        )

        // Distance gets only a km suffix, so 3 shows 3km. An empty value sets an empty text, so a
        // reused cell drops the previous distance.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(R.id.tvDistance, item.distance + "km")
        } else {
            helper.setText(R.id.tvDistance, "")
        }

        // The avatar is loaded at 150 by 150 with a 10% thumbnail, and the default square image is
        // used for both placeholder and error.
        ImageLoader.with(helper.itemView.context)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .override(150, 150)
            .load(item.host.avatar)
            .into(helper.itemView.findViewById<RoundImageView>(R.id.rivAvatar))
    }
}
