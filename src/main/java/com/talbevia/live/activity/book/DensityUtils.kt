package com.talbevia.live.activity.book

import android.content.Context

/** dp to px for the card stack (SwipeCardLayoutManager, SwipeCardCallBack2). */
object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
