/*
 * Image view clipped to a rounded-rectangle outline with 8 dp corners. By default it is measured
 * square by reusing the width spec for the height.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** Image with rounded corners; square (height = width) when isSquareView(true). */
class SquareRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /**
     * True by default, so the view stays square until isSquareView(false).
     */
    private var square = true

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The radius is in px derived from 8 dp, e.g. 24 px at density 3.
                outline.setRoundRect(0, 0, view.width, view.height, 8 * resources.displayMetrics.density)
            }
        }
        // Without this the outline only shapes the shadow; with it the image is cut to the rounded
        // shape.
        clipToOutline = true
    }

    fun isSquareView(square: Boolean) {
        this.square = square
        // Measures again so the new height rule takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec stands in for the height spec, so both sides are measured under the same
        // constraints.
        super.onMeasure(widthMeasureSpec, if (square) widthMeasureSpec else heightMeasureSpec)
    }
}
