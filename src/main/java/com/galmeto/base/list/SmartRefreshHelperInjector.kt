/*
 * Factory functions build an AutoObserveSmartRefreshHelper through its Builder, wiring in the
 * adapter, list, refresh layout, empty view and page-fetch callback. Both functions call the same
 * setters in the same order, and the second one also sets a lifecycle owner and a distinct flag.
 * Defaults are ten items per page, load-more on and no preloading.
 */
package com.galmeto.base.list

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

object SmartRefreshHelperInjector {

    /**
     * fetcherFuc receives the index of the page to load, and the built helper decides when to call
     * it.
     */
    fun <T> getDefaultHelper(
        adapter: BaseQuickAdapter<T, *>,
        recyclerView: RecyclerView,
        refresh_layout: SmartRefreshLayout,
        emptyCustomView: IEmptyView,
        fetcherFuc: (pageIndex: Int) -> Unit,
        isNeedLoadMore: Boolean = true,
        eachPageSize: Int = 10,
        preLoadNumber: Int = 0
    ): AutoObserveSmartRefreshHelper<T> {
        return AutoObserveSmartRefreshHelper.Builder<T>().setAdapter(adapter)
            .setRecyclerView(recyclerView)
            .setRefreshLayout(refresh_layout)
            .setEmptyCustomView(emptyCustomView)
            .setFetcherFuc(fetcherFuc)
            .setNeedLoadMore(isNeedLoadMore)
            .setEachPageSize(eachPageSize)
            .setPreLoadNumber(preLoadNumber)
            .build()
    }

    /**
     * Despite its nullable type, emptyCustomView must not be null, because the !! below throws a
     * NullPointerException before build runs.
     */
    fun <T> getAutoObserveHelper(
        adapter: BaseQuickAdapter<T, *>,
        recyclerView: RecyclerView,
        refresh_layout: SmartRefreshLayout,
        emptyCustomView: IEmptyView?,
        fetcherFuc: (pageIndex: Int) -> Unit,
        isNeedLoadMore: Boolean = true,
        eachPageSize: Int = 10,
        preLoadNumber: Int = 0,
        lifecycleOwner: AppCompatActivity? = null,
        isDistinct: Boolean = false
    ): AutoObserveSmartRefreshHelper<T> {
        return AutoObserveSmartRefreshHelper.Builder<T>().setAdapter(adapter)
            .setRecyclerView(recyclerView)
            .setRefreshLayout(refresh_layout)
            .setEmptyCustomView(emptyCustomView!!)
            .setFetcherFuc(fetcherFuc)
            .setNeedLoadMore(isNeedLoadMore)
            .setEachPageSize(eachPageSize)
            .setPreLoadNumber(preLoadNumber)
            .setLifecycleOwner(lifecycleOwner)
            .setDistinct(isDistinct)
            .build()
    }
}
