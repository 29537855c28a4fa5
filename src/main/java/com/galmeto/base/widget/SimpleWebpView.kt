package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.facebook.drawee.view.GenericDraweeView

/** Shows a (possibly animated) WebP from a resource or a URL; autoplay starts an animation. */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : GenericDraweeView(context, attrs) {
    private var autoPlay = false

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
