/*
 * Gathers image-loading options from a builder-style interface. Each option method stores its
 * values in `bean` and sets its own flag, so a reader can tell a requested option from a default.
 * Every flag starts false, and the `bean` values start at zero or the `default_circle_small`
 * drawable. The class also holds a request builder, an optional listener and a target view, each
 * set separately.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestListener
import com.galmeto.base.R

class SingleTransformImpl : SingleTransform {
    /**
     * Stays null until `setContext` is called.
     */
    private var mView: ImageView? = null

    var _isTransformCircle: Boolean = false
    var _isTransformCorner: Boolean = false
    var _isTransformGranularCorner: Boolean = false
    var _isApplyPlaceholderAndError: Boolean = false
    var _isApplyRotate: Boolean = false

    /**
     * Its default values are also valid settings, so the `_is...` flags, not the values
     * themselves, show which options were requested.
     */
    var bean: GlideBean = GlideBean()

    /**
     * Reading `rm` before it is assigned throws `UninitializedPropertyAccessException`.
     */
    lateinit var rm:RequestBuilder<Drawable>
    /**
     * Stays null until `addListener` runs; a later call replaces the earlier listener.
     */
    var listener:RequestListener<Drawable>?=null

    override fun transformCircle() {
        this._isTransformCircle = true
    }

    override fun transformCorner(transformCornerRadius: Float) {
        this.bean.transformCornerRadius = transformCornerRadius
        this._isTransformCorner = true
    }

    override fun transformGranularCorner(
            topLeftRadius: Float,
            topRightRadius: Float,
            bottomRightLeft: Float,
            bottomRightRadius: Float,
    ) {
        // Arguments are stored in order, so the third one goes into `bottomRightLeft` as named.
        this.bean.topLeftRadius = topLeftRadius
        this.bean.topRightRadius = topRightRadius
        this.bean.bottomRightLeft = bottomRightLeft
        this.bean.bottomRightRadius = bottomRightRadius
        this._isTransformGranularCorner = true
    }

    override fun applyPlaceholderAndError(
            defalutResourceId: Int,
            errorResourceId: Int,
            fallbackResourceId: Int,
    ) {
        // Calling this again overwrites all three IDs together; the flag stays true.
        this.bean.defalutResourceId = defalutResourceId
        this.bean.errorResourceId = errorResourceId
        this.bean.fallbackResourceId = fallbackResourceId
        this._isApplyPlaceholderAndError = true
    }

    override fun applyRotate(degreeToRotate: Int) {
        this._isApplyRotate = true
        this.bean.degreeToRotate = degreeToRotate
    }

    override fun addListener(listener: RequestListener<Drawable>) {
        this.listener = listener
    }

    fun setContext(view: ImageView) {
        this.mView = view
    }

    /**
     * A new instance is created per `SingleTransformImpl`, so options never leak between requests.
     */
    data class GlideBean(
            var transformCornerRadius: Float = 0.0f,
            var topLeftRadius: Float = 0.0f,
            var topRightRadius: Float = 0.0f,
            var bottomRightLeft: Float = 0.0f,
            var bottomRightRadius: Float = 0.0f,
            var defalutResourceId: Int = R.drawable.default_circle_small,
            var errorResourceId: Int = R.drawable.default_circle_small,
            var fallbackResourceId: Int = R.drawable.default_circle_small,
            var degreeToRotate: Int = 0,
    )
}
