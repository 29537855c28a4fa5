package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.facebook.drawee.drawable.ScalingUtils

/**
 * Shows a (possibly animated) WebP from a resource or a URL; autoplay starts an animation. An
 * ImageView: the Fresco view needs the image pipeline, which is not served here, so `hierarchy`
 * takes only the scale type that callers give in Fresco's terms.
 */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var autoPlay = false

    val hierarchy = Hierarchy()

    inner class Hierarchy {
        fun setActualImageScaleType(type: ScalingUtils.ScaleType) {
            scaleType = when (type) {
                ScalingUtils.ScaleType.FIT_XY -> ScaleType.FIT_XY
                ScalingUtils.ScaleType.CENTER_CROP -> ScaleType.CENTER_CROP
                else -> ScaleType.FIT_CENTER
            }
        }
    }

    fun loadRes(resId: Int) {
        setImageResource(resId)
        play()
    }

    fun loadNet(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        play()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        play()
    }

    private fun play() {
        (drawable as? Animatable)?.takeIf { autoPlay }?.start()
    }
}
