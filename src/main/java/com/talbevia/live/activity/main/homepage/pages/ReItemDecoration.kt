/*
 * Spaces a two-column grid using 9dp. Even positions get a full left inset and a half right inset,
 * and odd positions the reverse, so the middle gap matches the outer edges. Items get bottom
 * spacing only.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pince.ut.ViewUtil

class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        val params = view.getLayoutParams() as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        val index = position % 2
        val space = ViewUtil.dp2px(9f)
        if ((index % 2) == 0) {
            outRect.set(space, 0, space / 2, space)
        } else {
            outRect.set(space / 2, 0, space, space)
        }
    }
}
