/*
 * Extension functions that add placeholder, crop, rounded-corner and rotation settings to a Glide
 * RequestBuilder and return the builder, so calls can be chained. GlideDSLImpl uses the apply*
 * variants. Their corner radii go through ViewUtil.dip2px before reaching
 * GlideRoundedCornersTransformNew, while the transform* and *ByGlide variants pass their values
 * unchanged to Glide's RoundedCorners or GranularRoundedCorners.
 */
package com.galmeto.base.utils.dsl

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.Rotate
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.pince.ut.ViewUtil
import com.galmeto.base.R

/**
 * Default radius for the Int-taking corner helpers; it goes unchanged to RoundedCorners, which
 * takes its radius in pixels.
 */
const val mDefaultCornerIntDradius = 30
/**
 * Float default for the other corner helpers, so any corner left unset gets a zero radius.
 */
const val mDefaultCornerFloatDradius = 0F


fun <TranscodeType> RequestBuilder<TranscodeType>.applyPlaceholderAndError(
        defalutResourceId: Int = R.drawable.default_circle_small,
        errorResourceId: Int = R.drawable.default_circle_small,
        fallbackResourceId: Int = R.drawable.default_circle_small)
        : RequestBuilder<TranscodeType> {
    // The three drawables are set on a fresh RequestOptions that is applied to the request;
    // default_circle_small is used for any id the caller leaves out.
    return this.apply(RequestOptions()
            .placeholder(defalutResourceId)
            .error(errorResourceId)
            .fallback(fallbackResourceId))
}

fun <TranscodeType> RequestBuilder<TranscodeType>.applyCircle()
        : RequestBuilder<TranscodeType> =
        this.apply(RequestOptions().transform(CircleCrop()))

/**
 * Example: applyCorner(8f) passes ViewUtil.dip2px(8f), converted to Float, with CornerType.ALL,
 * which covers every corner.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyCorner(radius: Float = mDefaultCornerFloatDradius)
        : RequestBuilder<TranscodeType> =
        transform(GlideRoundedCornersTransformNew(ViewUtil.dip2px(radius).toFloat(), GlideRoundedCornersTransformNew.CornerType.ALL))

/**
 * Takes bottomRightLeft third and bottomRightRadius fourth, and passes them to
 * GlideRoundedCornersTransformNew in that order with CUSTOM_ALL.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyGranularCorner(
        topLeftRadius: Float = mDefaultCornerFloatDradius,
        topRightRadius: Float = mDefaultCornerFloatDradius,
        bottomRightLeft: Float = mDefaultCornerFloatDradius,
        bottomRightRadius: Float = mDefaultCornerFloatDradius)
        : RequestBuilder<TranscodeType> =
        transform(GlideRoundedCornersTransformNew(
                ViewUtil.dip2px(topLeftRadius).toFloat(),
                ViewUtil.dip2px(topRightRadius).toFloat(),
                ViewUtil.dip2px(bottomRightLeft).toFloat(),
                ViewUtil.dip2px(bottomRightRadius).toFloat(),
                GlideRoundedCornersTransformNew.CornerType.CUSTOM_ALL))


/**
 * Sets the same three defaults as applyPlaceholderAndError, but calls the builder's own methods
 * instead of applying a RequestOptions.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.placeholderAndError(): RequestBuilder<TranscodeType> =
        this.placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).fallback(R.drawable.default_circle_small)

fun <TranscodeType> RequestBuilder<TranscodeType>.transformCircle(): RequestBuilder<TranscodeType> =
        this.transform(CircleCrop())

fun <TranscodeType> RequestBuilder<TranscodeType>.transformCorner(radius: Int = mDefaultCornerIntDradius): RequestBuilder<TranscodeType> =
        this.transform(RoundedCorners(radius))

/**
 * Rotate takes the angle in whole degrees; for example, 90 turns the image a quarter turn.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyRotate(degreeToRotate: Int)
        : RequestBuilder<TranscodeType> = this.apply(RequestOptions().transform(Rotate(degreeToRotate)))

/**
 * Unlike applyGranularCorner, the third argument here becomes GranularRoundedCorners' bottom-right
 * radius and the fourth its bottom-left, so positional calls must follow this order.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.tranformGranularCorner(
        topLeftRadius: Float = mDefaultCornerFloatDradius,
        topRightRadius: Float = mDefaultCornerFloatDradius,
        bottomRightRadius: Float = mDefaultCornerFloatDradius,
        bottomRightLeft: Float = mDefaultCornerFloatDradius)
        : RequestBuilder<TranscodeType> =
        this.transform(GranularRoundedCorners(topLeftRadius, topRightRadius, bottomRightRadius, bottomRightLeft))


/**
 * Passes the radius in pixels, with no dip2px conversion, unlike applyCorner.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyCornerByGlide(radius: Int = mDefaultCornerIntDradius)
        : RequestBuilder<TranscodeType> =
        this.apply(RequestOptions().transform(RoundedCorners(radius)))


/**
 * Same argument order as tranformGranularCorner, but the transformation is applied through
 * RequestOptions instead.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.applyGranularCornerByGlide(
        topLeftRadius: Float = mDefaultCornerFloatDradius,
        topRightRadius: Float = mDefaultCornerFloatDradius,
        bottomRightRadius: Float = mDefaultCornerFloatDradius,
        bottomRightLeft: Float = mDefaultCornerFloatDradius)
        : RequestBuilder<TranscodeType> =
        this.apply(RequestOptions().transform(GranularRoundedCorners(topLeftRadius, topRightRadius, bottomRightRadius, bottomRightLeft)))
