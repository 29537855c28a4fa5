/*
 * Empty-state view that centres a vertical icon-and-text column in the frame and stays hidden
 * until setErrorType sets its visibility and text. setEmptyTips only stores the tip. It appears on
 * the next setErrorType call that is not type 1.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Icon and tip in the middle; shown for error types 1 and 2, gone for 3. */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : IEmptyView(context, attrs) {
    private val icon = ImageView(context)
    private val tips = TextView(context)
    /**
     * Default no-data tip, used for every type except 1.
     */
    private var emptyTips = "暂无数据"

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(icon)
            addView(tips)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Starts hidden, so the list shows until setErrorType is called.
        visibility = GONE
    }

    fun setEmptyIcon(resId: Int) = icon.setImageResource(resId)

    fun setEmptyTips(text: String) {
        emptyTips = text
    }

    fun setCustomEmptyBackground(color: Int) = setBackgroundColor(color)

    override fun setErrorType(type: Int) {
        visibility = if (type == 3) GONE else VISIBLE
        // Type 1 shows the fixed network tip, and 2 or any other value shows emptyTips. Type 3
        // also writes emptyTips although the view is gone.
        tips.text = if (type == 1) "网络不给力，请稍后再试" else emptyTips
    }
}
