/*
 * Binds live room rows: the avatar cover, anchor level image, name, location and watch count, plus
 * badges for locked, PK and room_type 1 rooms. A looping red packet Lottie animation runs while
 * the room has red packets. An animated cover frame overlays the row when coverFrame is set. Each
 * visual is set in both its on and off state, because recycled views keep whatever an earlier item
 * left.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.drawable.ScalingUtils
import com.pince.imageloader.ImageLoader
import com.pince.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

class MkfRoomAdapter :
    BaseLiveOptionAdapter<LiveModel>(
        R.layout.item_mkf_room,
        ArrayList()
    ) {

    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        convertLive(helper, item)
    }

    override fun convertLive(helper: BaseViewHolder, item: LiveModel) {
        super.convertLive(helper, item)
        val container = helper.itemView
        val cover = helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover)
        val flContainer = helper.itemView.findViewById<FrameLayout>(R.id.flBottom)
        val ivAnchorType = container.findViewById<ImageView>(R.id.ivAnchorType)

        val layoutParams = flContainer.layoutParams as FrameLayout.LayoutParams
        val ivAnchorTypeLayoutParams = ivAnchorType.layoutParams as FrameLayout.LayoutParams

        flContainer.layoutParams = layoutParams
        ivAnchorType.layoutParams = ivAnchorTypeLayoutParams
        cover.visibility = View.VISIBLE
        ImageLoader.with(mContext)
            .load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f)
            .override(150, 150)
            .placeholder(R.drawable.default_square_middle)
            .error(R.drawable.default_square_middle)
            .into(cover)
        val ivHuoJian = container.findViewById<SimpleWebpView>(R.id.webpHuoJian)
        // setAnchorLevelImg is inherited from the base class and gets starLevel together with both
        // the level icon and the ivHuoJian webp view.
        setAnchorLevelImg(item.starLevel, ivAnchorType, ivHuoJian)
        val ivLock = container.findViewById<ImageView>(R.id.ivLock)
        val ivPk = container.findViewById<ImageView>(R.id.ivPk)
        val ivActiveType = container.findViewById<ImageView>(R.id.ivActiveType)
        val anchorName = container.findViewById<TextView>(R.id.tvAnchorName)
        val anchorLocation = container.findViewById<TextView>(R.id.tvAnchorLocation)
        val tvOnlineNumber = container.findViewById<TextView>(R.id.tvOnlineNumber)
        val lavRedPaper = helper.itemView.findViewById<LottieAnimationView>(R.id.animationRedView)
        // Every badge is set both ways because the row view is recycled.
        if (item.isSecret) {
            ivLock.visibility = View.VISIBLE
        } else {
            ivLock.visibility = View.GONE
        }
        anchorName.text = item.host.username
        anchorLocation.text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // The PK badge shows only for is_on_pk 1, and the active badge only for room_type 1; any
        // other value hides them.
        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        ivActiveType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE
        // The font is loaded from assets on every bind; createFromAsset throws if the asset is
        // missing.
        val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        tvOnlineNumber.setTypeface(typeface)
        tvOnlineNumber.text = item.watchCount
        // Any count above zero starts the looping animation. Zero or less hides it and cancels any
        // animation left over from a previous item.
        if (item.red_package_num > 0) {
            setRedPaperAnimation(lavRedPaper, true)
        } else {
            setRedPaperAnimation(lavRedPaper, false)
        }
        val webpImage = helper.getView<SimpleWebpView>(R.id.webpFrame)
        // An empty or null coverFrame hides the frame view. Otherwise the frame is stretched with
        // FIT_XY to fill the view and plays automatically.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpImage.visibility = View.GONE
        } else {
            webpImage.visibility = View.VISIBLE
            webpImage.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            webpImage.loadNet(item.coverFrame)
            webpImage.setAutoPlay(true)
        }
    }


    /**
     * The same show-and-loop or hide-and-cancel Lottie helper as in the hot anchor adapter, kept
     * private to this class.
     */
    private fun setRedPaperAnimation(mImgAnchorEvent: LottieAnimationView, isVisibility: Boolean) {
        if (isVisibility) {
            mImgAnchorEvent.visibility = View.VISIBLE
            mImgAnchorEvent.setImageAssetsFolder("images")
            mImgAnchorEvent.setAnimation("redpaper.json")
            mImgAnchorEvent.loop(true)
            mImgAnchorEvent.playAnimation()
        } else {
            mImgAnchorEvent.visibility = View.GONE
            mImgAnchorEvent.cancelAnimation()
        }
    }
}
