/*
 * Instances come only from Builder, which must set an adapter and a refresh layout because init
 * dereferences both; the recycler view is needed too once an error is reported. Pull-to-refresh
 * and the adapter's load-more listener both go through start, which records the kind of fetch and
 * hands a page index to the fetcher. The owner reports back through onFetchDataFinish or
 * onFetchDataError, which close the refresh or load-more UI, update the adapter and currentPage,
 * and set the empty view.
 */
package com.galmeto.base.list

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.galmeto.base.widget.IEmptyView
import com.pince.ut.NetUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Paging of a BaseQuickAdapter: a pull asks the fetcher for the first page (0), load-more for the
 * next one; the owner answers with onFetchDataFinish / onFetchDataError. isRefreshing() and
 * isLoadMoreing() tell the kind of the last fetch until the next one starts. Answers that come
 * after the lifecycle owner is destroyed are dropped; with distinct, a page's items already in
 * the list are left out.
 */
class AutoObserveSmartRefreshHelper<T> private constructor(private val b: Builder<T>) {

    /**
     * Success carries a list and an optional load-more flag; Error carries only its throwable,
     * with a null list.
     */
    sealed class Resource<R>(val list: R?) {
        class Success<R>(list: R?, val isNeedLoadMore: Boolean? = null) : Resource<R>(list)
        class Error<R>(val error: Throwable? = null) : Resource<R>(null)
    }

    /**
     * Runs after each load-more fetch has started, never on a pull refresh.
     */
    var mOnLoadMore: () -> Unit = {}
    private val adapter = b.adapter!!
    /**
     * start sets this and each answer clears it; load-more is ignored while it is set, but a pull
     * refresh still starts a fetch.
     */
    private var busy = false
    private var loadMore = false
    private var currentPage = 0

    init {
        adapter.setEnableLoadMore(b.needLoadMore)
        if (b.needLoadMore) {
            adapter.setPreLoadNumber(b.preLoadNumber)
            adapter.setLoadMoreView(SimpleLoadMoreView().apply { setLoadMoreEndGone(true) })
            adapter.setOnLoadMoreListener({ loadMore() }, b.recyclerView)
        }
        b.refreshLayout!!.setOnRefreshListener { start(false, 0) }
    }

    /**
     * Also true before any fetch, since loadMore starts false.
     */
    fun isRefreshing(): Boolean = !loadMore

    fun isLoadMoreing(): Boolean = loadMore

    private fun start(isLoadMore: Boolean, page: Int) {
        busy = true
        loadMore = isLoadMore
        b.fetcher(page)
    }

    private fun loadMore() {
        if (busy) return
        // The next page follows the last one counted: after page 0 and one load-more that returned
        // items, currentPage is 1, so this asks for page 2.
        start(true, currentPage + 1)
        mOnLoadMore()
    }

    /**
     * With no owner set this is false, so answers are never dropped.
     */
    private fun gone() = b.owner?.lifecycle?.currentState == Lifecycle.State.DESTROYED

    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean) {
        if (gone()) return
        busy = false
        // This also runs for load-more answers, not only after a pull.
        b.refreshLayout!!.finishRefresh(true)
        // A null list changes neither the items nor the load-more footer.
        if (data != null) {
            if (loadMore) {
                // Membership uses equals against everything in the adapter; for example, a page of
                // 10 with 3 already shown adds 7.
                val page = if (b.distinct) data.filter { it !in adapter.data } else data
                // The page advances on the raw data, so a page whose items were all filtered out
                // still counts.
                if (data.isNotEmpty()) currentPage++
                adapter.addData(page)
            } else {
                // A refresh replaces the list and restarts paging from page 0.
                currentPage = 0
                adapter.setNewData(data)
            }
            // More pages are expected when the caller says so or the page was full. With
            // eachPageSize 10, a page of 10 keeps load-more on, while a page of 7 ends it and
            // hides the footer.
            if (isNeedLoadMore || (data.isNotEmpty() && data.size >= b.eachPageSize)) adapter.loadMoreComplete() else adapter.loadMoreEnd(true)
        }
        refreshEmptyView(2)
    }

    fun onFetchDataError() {
        if (gone()) return
        busy = false
        if (loadMore) adapter.loadMoreFail() else b.refreshLayout!!.finishRefresh(false)
        // Passes 1 without a network and 2 with one; refreshEmptyView turns either into 3 while
        // the adapter still holds items.
        refreshEmptyView(if (NetUtil.isNetworkAvailable(b.recyclerView!!.context)) 2 else 1)
    }

    private fun refreshEmptyView(type: Int) {
        b.emptyView?.setErrorType(if (adapter.data.isEmpty()) type else 3)
    }

    /**
     * Defaults are load-more on, pages of 10, preload 0, no owner and no distinct filtering.
     */
    class Builder<T> {
        internal var adapter: BaseQuickAdapter<T, *>? = null
        internal var recyclerView: RecyclerView? = null
        internal var refreshLayout: SmartRefreshLayout? = null
        internal var emptyView: IEmptyView? = null
        internal var fetcher: (Int) -> Unit = {}
        internal var needLoadMore = true
        internal var eachPageSize = 10
        internal var preLoadNumber = 0
        internal var owner: AppCompatActivity? = null
        internal var distinct = false

        fun setAdapter(adapter: BaseQuickAdapter<T, *>) = apply { this.adapter = adapter }
        fun setRecyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }
        fun setRefreshLayout(refreshLayout: SmartRefreshLayout) = apply { this.refreshLayout = refreshLayout }
        fun setEmptyCustomView(emptyView: IEmptyView) = apply { this.emptyView = emptyView }
        fun setFetcherFuc(fetcher: (Int) -> Unit) = apply { this.fetcher = fetcher }
        fun setNeedLoadMore(need: Boolean) = apply { needLoadMore = need }
        fun setEachPageSize(size: Int) = apply { eachPageSize = size }
        fun setPreLoadNumber(number: Int) = apply { preLoadNumber = number }
        fun setLifecycleOwner(owner: AppCompatActivity?) = apply { this.owner = owner }
        fun setDistinct(distinct: Boolean) = apply { this.distinct = distinct }
        fun build() = AutoObserveSmartRefreshHelper(this)
    }
}
