/*
 * Shows the list that loadData posts to pageListLiveData, in a two-column grid. The first resume
 * calls lazyFetcher, which asks the view model to load, and a tapped card goes to the view model's
 * room-entry check.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.MkfRoomAdapter

/** The "make friends" rooms: the hot rooms as two-column MkfRoomAdapter cards; a tap asks to enter. */
class MkfRoomFragment : BaseHomeSubPage<HomeSubPageViewModel>() {

    /**
     * Created with the fragment, so it already exists when the base onCreate calls createAdapter.
     * The base page's list updates and this grid therefore fill the same object.
     */
    private val adapter = MkfRoomAdapter()

    override fun createAdapter(): BaseQuickAdapter<LiveModel, BaseViewHolder> = adapter

    override fun initView(rootView: View) {
        rootView.findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = GridLayoutManager(context, 2)
            it.adapter = adapter
        }
        // position indexes adapter.data, the list the base page last set from the view model.
        adapter.setOnItemClickListener { _, _, position -> viewModel.enterRoom(adapter.data[position]) }
    }

    override fun setViewData(savedInstanceState: Bundle?) {}

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        viewModel.loadData()
    }

    /**
     * This value also serves as the page key and as the source type passed to the live room.
     */
    override fun getPageType(): String = "jy"
}
