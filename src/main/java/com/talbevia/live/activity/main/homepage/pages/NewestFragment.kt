/*
 * Shows newest live rooms in a three-column grid on top of BaseHomeSubPage. createAdapter builds a
 * NewestAdapter and stores it, and initView later installs that stored adapter on recycler_view,
 * so createAdapter must run first or the lateinit read throws. initView calls super, then
 * initPage, then sets its own grid layout manager, margins and spacing.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.activity.main.homepage.adapter.NewestAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pince.ut.ViewUtil
import com.galmeto.base.bean.LiveModel
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class NewestFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    // Set by createAdapter and read by initView.
    private lateinit var adapter: BaseQuickAdapter<LiveModel, BaseViewHolder>
    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> {
        adapter =
            NewestAdapter()
        return adapter
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        initPage()
        val layoutManager = GridLayoutManager(context, 3)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = layoutManager
        // The cast assumes recycler_view sits in a FrameLayout and throws otherwise. The 6dp side
        // margins add to the decoration's outer insets.
        val layoutParams = recycler_view.layoutParams as FrameLayout.LayoutParams
        layoutParams.marginStart = ViewUtil.dp2px(6f)
        layoutParams.marginEnd = ViewUtil.dp2px(6f)
        recycler_view.layoutParams = layoutParams
        recycler_view.addItemDecoration(GridItemDecoration())

    }

    // Gives every item the same 4dp side and 5dp top and bottom insets. Two neighbours together
    // leave an 8dp gap between columns, while an outer edge gets 4dp plus the 6dp margin, which is
    // 10dp.
    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = view.getLayoutParams() as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            // Skips views with no layout position, such as NO_POSITION.
            if (position < 0) {
                return
            }
            val space = ViewUtil.dp2px(4f)
            val spaceTB = ViewUtil.dp2px(5f)
            val spaceBottom = ViewUtil.dp2px(10f)
            val index = position % 3

            outRect.set(space, spaceTB, space, spaceTB)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Key this page reports to the base page.
    override fun getPageKey(): String {
        return "zx"
    }

    override fun setKeyword(value: String) {
    }

    override fun refreshData() {
    }
}
