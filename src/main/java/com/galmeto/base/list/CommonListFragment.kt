/*
 * Hosts a RecyclerView inside a SmartRefreshLayout, with an empty view and an app bar on top, and
 * binds an adapter to it in one of three ways: a fixed list, a LiveData that replaces the whole
 * list on each emission, or paged loading driven by a helper from SmartRefreshHelperInjector.
 * Callers set the layout manager before initView runs and the page settings before a paged binder
 * runs, because those fields are read only at those moments. Each binder runs inside
 * launchWhenStarted, so its setup waits until the fragment is STARTED. When lazy loading is
 * enabled, resuming marks the fragment visible and lazyFetcher starts the refresh layout's
 * automatic refresh.
 */
package com.galmeto.base.list

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.galmeto.base.BaseLazyLoadFragment
import com.galmeto.base.R
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CommonListFragment : BaseLazyLoadFragment<SimpleVm>() {
    override fun initData(argments: Bundle?) {
    }

    /**
     * Read only through needLazyLoad; it defaults to false, so onResume does nothing extra unless
     * isNeedLazyLoad(true) was called.
     */
    private var mIsneedLazyLoad = false
    fun isNeedLazyLoad(isNeed: Boolean) {
        mIsneedLazyLoad = isNeed
    }

    override fun onResume() {
        super.onResume()
        if (needLazyLoad()) {
            // This runs on every resume, not only the first, for as long as the flag is set.
            setUserVisibleHint(true)
        }
    }

    override fun needLazyLoad(): Boolean {
        return mIsneedLazyLoad
    }

    override fun lazyFetcher(savedInstanceState: Bundle?) {
        // Starts the refresh layout's automatic refresh; refresh() reuses this path, so it calls
        // requireView and throws IllegalStateException if the view does not exist yet.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_common_list
    }

    override fun observeLiveData() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
    }

    /**
     * Stays null until setLayoutManager is called; initView then falls back to a vertical
     * LinearLayoutManager and stores it here.
     */
    private var mDefaultLayoutManager: RecyclerView.LayoutManager? = null
    private var mIsAddItemDecoration = false
    /**
     * This field and the next two are passed to getDefaultHelper only when a paged binder's
     * coroutine runs, so changes made after that do not reach the helper.
     */
    private var mIsNeedMore = false
    private var mEachPageSize = 10
    private var mPreLoadNumber = 0


    fun addGridItemDecoration(spanCount: Int = 2) {
        mIsAddItemDecoration = true
        // Each call adds one more decoration, so calling it twice stacks two grid decorations on
        // the same list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CommonListRes.GridItemDecoration(spanCount))
    }

    fun addItemDecoration() {
    }

    override fun initView(rootView: View) {
        if (mDefaultLayoutManager == null) {
            mDefaultLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        }
        // A manager set with setLayoutManager after this point is stored but never attached to the
        // list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mDefaultLayoutManager
    }

    /**
     * 设置数据,监听liveData进行自动更新
     */
    fun <T> setListRes(adapter: BaseQuickAdapter<T, BaseViewHolder>, liveData: LiveData<AutoObserveSmartRefreshHelper.Resource<List<T>>>) = lifecycleScope.launchWhenStarted {
        // Refresh and overscroll drag are turned off because this binder has no paging or refresh
        // callback.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollDrag(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Each emission replaces the adapter's data with resource.list, whatever Resource subtype
        // it is; the observer lives as long as the fragment, not its view.
        liveData.observe(this@CommonListFragment) { resource ->
            adapter.setNewData(resource.list)
        }
    }

    /**
     * 设置数据
     */
    fun <T> setListData(adapter: BaseQuickAdapter<T, BaseViewHolder>, data: List<T>) = lifecycleScope.launchWhenStarted {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableOverScrollDrag(false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // setNewData swaps in the whole list once; later changes must go through the adapter
        // directly.
        adapter.setNewData(data)
    }

    /**
     * @param onFetchNeedLoadMore 返回数据未带isNeedLoadMore时,用它判断是否还能加载更多
     */
    fun <T> setPageListRes(adapter: BaseQuickAdapter<T, BaseViewHolder>, liveData: MutableLiveData<AutoObserveSmartRefreshHelper.Resource<List<T>>>, onRefresh: (page: Int) -> Unit,
                           onFetchNeedLoadMore: Boolean = false, onLoadMore: () -> Unit = {}) = lifecycleScope.launchWhenStarted {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // A new helper is built on every call. The emptyView cast throws ClassCastException if the
        // layout's view does not implement IEmptyView.
        var defaultHelper = SmartRefreshHelperInjector.getDefaultHelper(adapter,
                requireView().findViewById(R.id.recyclerView),
                requireView().findViewById(R.id.refreshLayout),
                requireView().findViewById<View>(R.id.emptyView) as IEmptyView,
                onRefresh, mIsNeedMore, mEachPageSize, mPreLoadNumber)
        defaultHelper.mOnLoadMore = onLoadMore
        liveData.observe(this@CommonListFragment) { resource ->
            if (resource is AutoObserveSmartRefreshHelper.Resource.Success) {
                var list = resource.list
                // A Success with a null or empty list goes down the error path rather than being
                // shown as an empty page.
                if (list.isNullOrEmpty()) {
                    defaultHelper.onFetchDataError()
                } else {
                    // A flag carried by the resource wins over the caller's default. For example,
                    // isNeedLoadMore = false with onFetchNeedLoadMore = true passes false.
                    if (resource.isNeedLoadMore != null) {
                        defaultHelper.onFetchDataFinish(list, resource.isNeedLoadMore!!)
                    } else {
                        defaultHelper.onFetchDataFinish(list, onFetchNeedLoadMore)
                    }
                }
            }
            // Resources that are neither Success nor Error are ignored by this observer.
            if (resource is AutoObserveSmartRefreshHelper.Resource.Error) {
                Log.e("smartRefreshHelper", "网络列表请求error,数据异常")
                defaultHelper.onFetchDataError()
            }
        }
    }

    fun <T> setPageListNullAbleRes(adapter: BaseQuickAdapter<T, BaseViewHolder>, liveData: MutableLiveData<AutoObserveSmartRefreshHelper.Resource<List<T>>>, onRefresh: (page: Int) -> Unit,
                                   onFetchNeedLoadMore: Boolean = false, onLoadMore: () -> Unit = {}) = lifecycleScope.launchWhenStarted {
        // Unlike setPageListRes, this variant passes a null or empty list straight to
        // onFetchDataFinish instead of calling onFetchDataError.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        var defaultHelper =
                SmartRefreshHelperInjector.getDefaultHelper(adapter,
                        requireView().findViewById(R.id.recyclerView),
                        requireView().findViewById(R.id.refreshLayout),
                        requireView().findViewById<View>(R.id.emptyView) as IEmptyView,
                        onRefresh, mIsNeedMore, mEachPageSize, mPreLoadNumber)
        defaultHelper.mOnLoadMore = onLoadMore
        liveData.observe(this@CommonListFragment) { resource ->
            if (resource is AutoObserveSmartRefreshHelper.Resource.Success) {
                var list = resource.list
                if (resource.isNeedLoadMore != null) {
                    // Same choice as in setPageListRes: the resource's own flag, or the caller's
                    // default when it is null.
                    defaultHelper.onFetchDataFinish(list, resource.isNeedLoadMore!!)
                } else {
                    defaultHelper.onFetchDataFinish(list, onFetchNeedLoadMore)
                }
            }
            if (resource is AutoObserveSmartRefreshHelper.Resource.Error) {
                Log.e("smartRefreshHelper", "网络列表请求error,数据异常")
                defaultHelper.onFetchDataError()
            }
        }
    }

    /**
     * @param onFetchNeedLoadMore 返回数据未带isNeedLoadMore时,用它判断是否还能加载更多
     */
    fun <T> setPageListResWithFetchCallBack(adapter: BaseQuickAdapter<T, BaseViewHolder>, liveData: MutableLiveData<AutoObserveSmartRefreshHelper.Resource<List<T>>>, onRefresh: (page: Int) -> Unit,
                                            onFetchNeedLoadMore: Boolean = false, onLoadMore: () -> Unit = {}, onFetchSuccess: OnFetchSuccess<T>) = lifecycleScope.launchWhenStarted {
        // Same flow as setPageListRes, with an extra callback after each non-empty Success.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        var defaultHelper =
                SmartRefreshHelperInjector.getDefaultHelper(adapter,
                        requireView().findViewById(R.id.recyclerView),
                        requireView().findViewById(R.id.refreshLayout),
                        requireView().findViewById<View>(R.id.emptyView) as IEmptyView,
                        onRefresh, mIsNeedMore, mEachPageSize, mPreLoadNumber)
        defaultHelper.mOnLoadMore = onLoadMore
        liveData.observe(this@CommonListFragment) { resource ->
            if (resource is AutoObserveSmartRefreshHelper.Resource.Success) {
                var list = resource.list
                if (list.isNullOrEmpty()) {
                    defaultHelper.onFetchDataError()
                } else {
                    if (resource.isNeedLoadMore != null) {
                        defaultHelper.onFetchDataFinish(list, resource.isNeedLoadMore!!)
                    } else {
                        defaultHelper.onFetchDataFinish(list, onFetchNeedLoadMore)
                    }
                    // The callbacks are checked after onFetchDataFinish, whichever flag applied.
                    if (defaultHelper.isRefreshing()) {
                        // The refresh check comes first. When the helper reports neither
                        // refreshing nor loading more, no callback is made.
                        onFetchSuccess.onRefreshFetchSuccess(list)
                    } else if (defaultHelper.isLoadMoreing()) {
                        onFetchSuccess.onLoadMoreFetchSuccess(list)
                    }
                }
            }
            if (resource is AutoObserveSmartRefreshHelper.Resource.Error) {
                Log.e("smartRefreshHelper", "网络列表请求error,数据异常")
                // Errors reach only the helper; onFetchSuccess gets no error callback.
                defaultHelper.onFetchDataError()
            }
        }
    }

    /**
     * Both methods receive the same list that was just handed to onFetchDataFinish.
     */
    interface OnFetchSuccess<T> {
        fun onRefreshFetchSuccess(data: List<T>)
        fun onLoadMoreFetchSuccess(data: List<T>)

    }

    /**
     * Call this before a paged binder's coroutine starts, or the helper is built with the
     * defaults: no load more, page size 10, preload 0.
     */
    fun addPageListSettings(isNeedMore: Boolean = false, eachPageSize: Int = 10, preLoadNumber: Int = 0) {
        mIsNeedMore = isNeedMore
        mEachPageSize = eachPageSize;
        mPreLoadNumber = preLoadNumber
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        // This takes effect only if called before initView, which reads the field once.
        mDefaultLayoutManager = layoutManager
    }

    fun refresh() {
        // This triggers the auto refresh whether or not lazy loading is enabled.
        lazyFetcher(null)
    }

    fun addTop(v: View) {
        // Each call appends another view to the AppBarLayout; earlier views are kept.
        requireView().findViewById<AppBarLayout>(R.id.al_top).addView(v)
    }
}
