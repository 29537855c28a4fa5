/*
 * Implements the Glide loading DSL. startGlideLoad first passes the target ImageView and the
 * request through setContext, which must run before singleTransform because both lateinit fields
 * are read there. singleTransform creates a SingleTransformImpl and lets the caller's block record
 * choices on it. It then applies each flagged option to the request in a fixed order and starts
 * the load into the view.
 */
package com.galmeto.base.utils.dsl

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder

@Suppress("CheckResult")
class GlideDSLImpl : GlideDSL {
    lateinit var mView: ImageView
    lateinit var mRm: RequestBuilder<Drawable>
    override fun mutiTransform() {

    }

    override fun singleTransform(singleTransform: ((SingleTransform) -> Unit)?) {
        val singleTransformImpl = SingleTransformImpl()
        singleTransformImpl.setContext(mView)
        singleTransform?.invoke(singleTransformImpl)
        if (singleTransformImpl._isApplyPlaceholderAndError)
            mRm.applyPlaceholderAndError(singleTransformImpl.bean.defalutResourceId, singleTransformImpl.bean.errorResourceId, singleTransformImpl.bean.fallbackResourceId)

        if (singleTransformImpl._isTransformCircle)
            mRm.applyCircle()

        if (singleTransformImpl._isTransformCorner)
            mRm.applyCorner(singleTransformImpl.bean.transformCornerRadius)

        if (singleTransformImpl._isTransformGranularCorner)
            mRm.applyGranularCorner(singleTransformImpl.bean.topLeftRadius, singleTransformImpl.bean.topRightRadius,
                    singleTransformImpl.bean.bottomRightLeft, singleTransformImpl.bean.bottomRightRadius)

        if (singleTransformImpl._isApplyRotate)
            mRm.applyRotate(singleTransformImpl.bean.degreeToRotate)

        singleTransformImpl.listener?.let {
            mRm.addListener(it)
        }
        // The load starts only here, so a block that never calls singleTransform leaves the view
        // without a request.
        mRm.into(mView)
    }

    fun setContext(view: ImageView, rm: RequestBuilder<Drawable>) {
        this.mRm = rm
        this.mView = view
    }
}
