package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pince.ut.ViewUtil

/** 4dp around each card of the hot tab's main list. */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = ViewUtil.dp2px(4f)
        outRect.set(space, space, space, space)
    }
}
