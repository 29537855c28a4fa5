/*
 * Pads RecyclerView grid cells according to their column, so the first and last columns get a
 * doubled outer gap and every cell gets a doubled top gap, with no bottom gap.
 */
package com.galmeto.base.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pince.ut.ViewUtil

object CommonListRes {

    class GridItemDecoration(val spanCount: Int = 2) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val manager = view.layoutParams as RecyclerView.LayoutParams
            val position = manager.viewLayoutPosition

            var left = 0
            var right = 0
            var top: Int = 0
            var bottom: Int = 0

            val outSize = ViewUtil.dp2px(4.5f)

            // First and last columns get double spacing on their outer edge
            if (position % spanCount == 0) {
                left = outSize * 2
                right = outSize
            } else if (position % spanCount == (spanCount - 1)) {
                left = outSize
                right = outSize * 2
            } else {
                left = outSize
                right = outSize
            }
            top = outSize * 2
            outRect.set(left, top, right, bottom)
        }
    }
}
