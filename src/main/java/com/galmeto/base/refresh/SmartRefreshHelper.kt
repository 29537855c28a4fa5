/*
 * Ties a BaseQuickAdapter list to a SmartRefreshLayout. Pull-to-refresh and the adapter's
 * load-more both call fetcherFuc with a page number, and the caller reports back through
 * onFetchDataFinish or onFetchDataError. The flags isRefreshing and isLoadMoreing mark which
 * request is in flight, decide whether results replace or extend the adapter's data, and are
 * cleared at the end of each report. currentPage advances only when a load-more page arrives with
 * items, and the empty view is updated after every report.
 */
package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.pince.ut.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SmartRefreshHelper<T>(val adapter: BaseQuickAdapter<T, *>, private val recycler_view: RecyclerView, val refresh_layout: SmartRefreshLayout, private val emptyCustomView: IEmptyView?, private var eachPageSize: Int, private val preLoadNumber: Int, private val isNeedLoadMore: Boolean,  private val fetcherFuc: (Int) -> Unit) {

    /** 正在上拉加载中 */
    var isLoadMoreing = false
    /**  正在下拉刷新 */
    var isRefreshing = false
        private set




    /**
     * Setting startPage also resets currentPage, so with startPage = 1 the first load-more asks
     * for page 2.
     */
    var startPage = 0

        set(value) {
            field = value
            currentPage = value
        }


    private var currentPage = startPage

    init {
        adapter.setEnableLoadMore(isNeedLoadMore)
        if (isNeedLoadMore) {
            adapter.setPreLoadNumber(preLoadNumber)
            adapter.setLoadMoreView(SimpleLoadMoreView().apply {
                setLoadMoreEndGone(true)
            })
            adapter.setOnLoadMoreListener({ loadMore() }, recycler_view)
        }
        // Paging at the bottom is left to the adapter alone; the layout only does pull-to-refresh.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            isRefreshing = true
            fetcherFuc(startPage)
        }

    }


    /**
     * 接口数据获取完成
     */
    fun onFetchDataFinish(data: List<T>?) {
        onFetchDataFinish(data, false)
    }

    /**
     * 接口数据获取完成
     * @param isNeedLoadMore 是否需要加载更多
     */
    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean) {
        refresh_layout.finishRefresh(true)
        if (data != null) {
            // eachPageSize grows to the largest page seen: if it is 10 and 12 items arrive, it
            // becomes 12, and a later page of 10 then counts as short.
            if(data.size>eachPageSize){
                eachPageSize = data.size
            }

            if (isLoadMoreing) {
                if (data.isNotEmpty()) {
                    currentPage++
                    adapter.addData(data)
                }
            } else {
                currentPage = startPage
                adapter.setNewData(data)
            }

            if (isNeedLoadMore) {
                adapter.loadMoreComplete()
            } else {
                // A full, non-empty page lets more be requested; a short or empty one ends paging.
                if(data.size>=eachPageSize&&data.isNotEmpty()){
                    adapter.loadMoreComplete()

                }else{
                    adapter.loadMoreEnd(isRefreshing)
                }
            }
        } else if (isLoadMoreing) {
            // A load-more answered with nothing ends like an empty page, so the adapter leaves
            // its loading state.
            if (isNeedLoadMore) adapter.loadMoreComplete() else adapter.loadMoreEnd(isRefreshing)
        }
        refreshEmptyView(2)
        // The flags are cleared only after the branches above have read them.
        isLoadMoreing = false
        isRefreshing = false

    }


    fun onFetchDataError() {
        if (isRefreshing) {
            refresh_layout.finishRefresh(false)
        } else {
            adapter.loadMoreFail()
        }

        // Type 1 is shown for no network, type 2 otherwise, and refreshEmptyView applies either
        // one only when the list is empty.
        if (!NetUtil.isNetworkAvailable(recycler_view.context)) {
            refreshEmptyView(1)
        } else {
            refreshEmptyView(2)
        }

        isLoadMoreing = false
        isRefreshing = false
    }


    fun refreshEmptyView(type: Int) {


        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.setErrorType(type)

        } else {
            emptyCustomView?.setErrorType(3)
        }

    }

    /**  加载更多 */
    private fun loadMore() {
        // 当前不是处于刷新 或者加载更多中
        if (!isRefreshing && !isLoadMoreing) {
            isLoadMoreing = true
            // currentPage is not bumped here; that waits for a non-empty result in
            // onFetchDataFinish.
            fetcherFuc(currentPage + 1)
        }
    }

    fun refresh() {

        if (isRefreshing || isLoadMoreing) {
            // A refresh asked for while a fetch is running only closes the header.
            refresh_layout.finishRefresh(true)
        } else {
            isRefreshing = true
            refresh_layout.autoRefresh()
        }


    }
}
