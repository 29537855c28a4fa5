/*
 * Loads url into the ImageView with Glide, directly when no block is given, otherwise through the
 * DSL block.
 */
package com.galmeto.base.utils.dsl

import android.widget.ImageView
import com.bumptech.glide.Glide

fun ImageView.startGlideLoad(url: String, init: ((GlideDSL).() -> Unit)? = null) {
    val rm = Glide.with(this)
            .load(url)
    init?.let {
        val glideDsl = GlideDSLImpl()
        glideDsl.setContext(this, rm)
        it(glideDsl)
    } ?: rm.into(this)
}
