// Stand-in for the private com.pince.widget library: an ImageView that loads a URL through Glide.
package com.pince.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

open class GlideImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadImage(url: String?, options: RequestOptions) {
        Glide.with(this).load(url).apply(options).into(this)
    }
}
