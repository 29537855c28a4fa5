/*
 * Shows live entries in a two-column grid. The lazily built adapter is handed to the base page
 * through createAdapter, and setViewData binds it to the recycler view after initSubPage. The
 * nested decoration spaces both columns evenly.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.DailyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.ut.ViewUtil
import com.galmeto.base.bean.LiveModel

class DailyListFragment :
    BaseHomeSubPage<HomeSubPageViewModel>() {

    val adapter: DailyAdapter by lazy {
        DailyAdapter()
    }

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        return adapter
    }

    override fun getPageType(): String {
        return "rb"
    }

    override fun setPageType(pageType: String) {
    }

    override fun onPageSelected() {
    }


    override fun setViewData(savedInstanceState: Bundle?) {
        initSubPage()
        val gridLayoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.adapter = adapter
            it.layoutManager = gridLayoutManager
            it.addItemDecoration(GridItemDecoration())
        }
    }

    class GridItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val viewLayoutPosition = layoutParams.viewLayoutPosition
            val dp = ViewUtil.dp2px(4.5f)
            // With one-span items, even positions are the left column. Outer edges get 2×dp and
            // inner edges dp, so the middle gap equals the margins: at 2 px per dp, dp is 9,
            // giving 18,18,9,0 on the left and 9,18,18,0 on the right.
            if (viewLayoutPosition % 2 == 0) {
                outRect.set(dp * 2, dp * 2, dp, 0)
            } else {
                outRect.set(dp, dp * 2, dp * 2, 0)
            }
        }
    }

}
