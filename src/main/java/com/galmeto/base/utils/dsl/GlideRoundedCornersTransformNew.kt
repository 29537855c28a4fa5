/*
 * Glide bitmap transformation that centre-crops the source to the requested size and draws it
 * through a bitmap shader onto a pooled ARGB_8888 bitmap. The drawing is limited to a
 * rounded-rectangle path, so pixels outside the corners stay transparent. The disk cache key,
 * equality and hash are all built from the corner type and the four radii. Glide therefore treats
 * two instances with the same values as one transformation.
 */
package com.galmeto.base.utils.dsl

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops, then rounds the corners (radii in px): ALL uses one radius for every corner,
 * CUSTOM_ALL one radius a corner (top-left, top-right, bottom-left, bottom-right).
 */
class GlideRoundedCornersTransformNew private constructor(private val radii: FloatArray, private val cornerType: CornerType) :
    BitmapTransformation() {

    /**
     * Only enters the keys and equality; transform draws the same way for both values.
     */
    enum class CornerType { ALL, CUSTOM_ALL }

    /**
     * Repeats one radius into all four slots, e.g. 12f gives [12, 12, 12, 12].
     */
    constructor(radius: Float, cornerType: CornerType) : this(floatArrayOf(radius, radius, radius, radius), cornerType)

    constructor(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float, cornerType: CornerType) :
        this(floatArrayOf(topLeft, topRight, bottomLeft, bottomRight), cornerType)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        // Setting alpha keeps the cut-away corners transparent instead of filled.
        result.setHasAlpha(true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        // Radii are stored as top-left, top-right, bottom-left, bottom-right.
        val (tl, tr, bl, br) = radii.toList()
        val path = Path().apply {
            // addRoundRect takes x/y pairs clockwise from top-left (top-left, top-right,
            // bottom-right, bottom-left), which is why bl and br swap places. For example, radii
            // (4, 8, 12, 16) become [4, 4, 8, 8, 16, 16, 12, 12].
            addRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()),
                floatArrayOf(tl, tl, tr, tr, br, br, bl, bl), Path.Direction.CW)
        }
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key has to change whenever the output would, or Glide serves cached images drawn
        // with other radii.
        messageDigest.update((ID + cornerType + radii.joinToString()).toByteArray())
    }

    /**
     * contentEquals compares the radii by value; array equality alone would compare identity.
     */
    override fun equals(other: Any?) =
        other is GlideRoundedCornersTransformNew && other.cornerType == cornerType && other.radii.contentEquals(radii)

    /**
     * Built from the same string as the disk key, so equal instances hash alike.
     */
    override fun hashCode() = (ID + cornerType + radii.joinToString()).hashCode()

    private companion object {
        const val ID = "com.galmeto.base.utils.dsl.GlideRoundedCornersTransformNew"
    }
}
