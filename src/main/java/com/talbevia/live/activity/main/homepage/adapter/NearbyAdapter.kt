/*
 * Binds nearby-user rows with name, location, state, distance and avatar. It registers the message
 * button and the whole row as child-click targets for the owning screen.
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

class NearbyAdapter: BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        convertNearby(helper, item)
    }

    protected fun convertNearby(helper: BaseViewHolder, item: NearbyModel) {
        // Both ids report through the adapter's child click listener, so the screen tells message
        // taps from row taps by the view id.
        helper.addOnClickListener(R.id.tv_nearby_message)
        helper.addOnClickListener(R.id.item_nearby)

        helper.setText(R.id.tv_nearby_nickname, item.host.username)
        helper.setText(R.id.tv_nearby_location,
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        helper.setText(R.id.tv_nearby_state, item.state)

        // Distance is shown with a label prefix and a km suffix, so 1.2 gives the label then
        // 1.2km. An empty distance clears the text so that a recycled row shows nothing stale.
        if (!TextUtils.isEmpty(item.distance)) {
            helper.setText(R.id.tv_nearby_distance, "距离：" + item.distance + "km")
        } else {
            helper.setText(R.id.tv_nearby_distance, "")
        }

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
