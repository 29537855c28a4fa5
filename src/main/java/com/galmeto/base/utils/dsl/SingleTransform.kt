/*
 * Options a singleTransform block can set; GlideDSLImpl reads what SingleTransformImpl recorded
 * and applies it to the Glide request once the block returns.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.RequestListener
import com.galmeto.base.R

interface SingleTransform {

    fun applyPlaceholderAndError(
            defalutResourceId: Int = R.drawable.default_circle_small,
            errorResourceId: Int = R.drawable.default_circle_small,
            fallbackResourceId: Int = R.drawable.default_circle_small
    )

    fun transformCircle()

    /**
     * Parameter order matches applyGranularCorner, with bottomRightLeft third; any corner left out
     * gets a zero radius.
     */
    fun transformGranularCorner(
            topLeftRadius: Float = 0f,
            topRightRadius: Float = 0f,
            bottomRightLeft: Float = 0f,
            bottomRightRadius: Float = 0f
    )

    /**
     * Has no default, so every caller must give a radius.
     */
    fun transformCorner(transformCornerRadius: Float)

    fun applyRotate(degreeToRotate: Int)


    fun addListener(listener: RequestListener<Drawable>)
}
