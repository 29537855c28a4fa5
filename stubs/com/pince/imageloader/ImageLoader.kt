// Stand-in for the private com.pince.imageloader library: a request builder that loads through Glide.
package com.pince.imageloader

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pince.imageloader.config.DiskCacheStrategy

class ImageLoader private constructor(private val context: Context?) {
    private var url: String? = null
    private var thumbnail = 0f
    private var options = RequestOptions()

    fun load(url: String?) = apply { this.url = url }

    fun diskCacheStrategy(strategy: DiskCacheStrategy) = apply { options = options.diskCacheStrategy(strategy.glideStrategy) }

    fun thumbnail(sizeMultiplier: Float) = apply { thumbnail = sizeMultiplier }

    fun override(width: Int, height: Int) = apply { options = options.override(width, height) }

    fun placeholder(resId: Int) = apply { options = options.placeholder(resId) }

    fun error(resId: Int) = apply { options = options.error(resId) }

    fun into(view: View?) {
        if (context == null || view !is ImageView) return
        val request = Glide.with(context).load(url).apply(options)
        if (thumbnail > 0f) request.thumbnail(thumbnail)
        request.into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context?) = ImageLoader(context)
    }
}
