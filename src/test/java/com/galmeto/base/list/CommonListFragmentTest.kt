/*
 * Robolectric tests of CommonListFragment paging and of SmartRefreshHelper used on its own. The
 * fragment is given a page size of 3 with load-more turned on, a MutableLiveData of Resource, and
 * a fetch lambda that records each page number it is asked for. The tests then check the pages
 * asked for, the adapter's data and the empty view's visibility. The last two tests build a
 * SmartRefreshHelper by hand and feed its finish and error methods directly.
 */
package com.galmeto.base.list

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.list.AutoObserveSmartRefreshHelper.Resource
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.CommonEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonListFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fragment = CommonListFragment()
    /**
     * convert draws nothing; the tests read adapter.data, and the one footer they check comes from
     * the adapter's load-more view.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {}
    }
    /**
     * The fragment observes this LiveData, and fetch lambdas that set it answer their own request
     * at once.
     */
    private val live = MutableLiveData<Resource<List<String>>>()
    /**
     * Every page number asked for, in order.
     */
    private val pages = ArrayList<Int>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun view(id: Int) = fragment.requireView().findViewById<View>(id)
    /**
     * Builds items named "p<n>-<i>"; for example, page(1, 3) is p1-0, p1-1 and p1-2.
     */
    private fun page(n: Int, size: Int) = List(size) { "p$n-$it" }

    /** Binds the list before the fragment starts; its first resume then fetches page 0. */
    private fun start(bind: CommonListFragment.() -> Unit) {
        fragment.addPageListSettings(isNeedMore = true, eachPageSize = 3)
        fragment.bind()
        // commitNow attaches the fragment at once, so its first resume and fetch of page 0 happen
        // inside start.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    @Test
    fun pagesLoadUntilAShortPageAndAPullStartsOver() {
        // Pages 0 and 1 answer with a full 3 items and page 2 with only 1, so the item count is 3
        // + 3 + 1 = 7.
        start { setPageListRes(adapter, live, { p -> pages += p; live.value = Resource.Success(page(p, if (p < 2) 3 else 1)) }) }
        // The short list shows its end, so load-more asks for pages until one comes back short.
        assertEquals(listOf(0, 1, 2), pages)
        assertEquals(listOf("p0-0", "p0-1", "p0-2", "p1-0", "p1-1", "p1-2", "p2-0"), adapter.data)
        assertEquals(7, adapter.itemCount)
        assertEquals(View.GONE, view(R.id.emptyView).visibility)

        (view(R.id.refreshLayout) as SmartRefreshLayout).autoRefresh()
        // The pull asks for page 0 again, and the answer replaces the seven items instead of being
        // added to them.
        assertEquals(listOf("p0-0", "p0-1", "p0-2"), adapter.data)
    }

    @Test
    fun emptyAndFailedFetchesShowTheEmptyView() {
        // This fetch only records the page; the test answers each request by setting the LiveData
        // afterwards.
        start { setPageListRes(adapter, live, { p -> pages += p }) }
        live.value = Resource.Success(emptyList())
        idle()
        // An empty successful page shows the empty view.
        assertEquals(View.VISIBLE, view(R.id.emptyView).visibility)

        (view(R.id.refreshLayout) as SmartRefreshLayout).autoRefresh()
        live.value = Resource.Success(page(0, 2))
        idle()
        assertEquals(View.GONE, view(R.id.emptyView).visibility)
        // The first load and the pull each asked for page 0, and the 2-item answer is shorter than
        // 3, so page 1 is never asked for.
        assertEquals(listOf(0, 0), pages)
    }

    @Test
    fun fetchSuccessIsToldWhenThePageCarriesNoLoadMoreFlag() {
        val refreshed = ArrayList<List<String>>()
        start {
            // Each page answers with 2 items, fewer than the page size of 3, so only the first
            // fetch happens.
            setPageListResWithFetchCallBack(adapter, live, { p -> pages += p; live.value = Resource.Success(page(p, 2)) },
                    onFetchSuccess = object : CommonListFragment.OnFetchSuccess<String> {
                        override fun onRefreshFetchSuccess(data: List<String>) { refreshed += data }
                        override fun onLoadMoreFetchSuccess(data: List<String>) {}
                    })
        }
        // The refresh callback got page 0 exactly once.
        assertEquals(listOf(page(0, 2)), refreshed)
    }

    @Test
    fun aLoadMoreAnsweredWithNothingLeavesTheLoadingState() {
        // The layout manager and setContentView let the RecyclerView lay out real holders, which
        // the footer check below needs.
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val refresh = SmartRefreshLayout(activity).apply { addView(rv) }
        activity.setContentView(refresh)
        // Built by hand with a page size of 2 and a fetch lambda that only records.
        val helper = SmartRefreshHelper(adapter, rv, refresh, CommonEmptyView(activity), 2, 0, true) { p -> pages += p }
        rv.adapter = adapter
        helper.onFetchDataFinish(page(0, 2))
        idle()
        // A full page of 2 makes the helper ask for page 1.
        assertEquals(listOf(1), pages)
        helper.onFetchDataFinish(null)
        idle()
        // A null answer ends the loading, and the footer after the two items shows the
        // no-more-data text.
        assertEquals("没有更多数据", (rv.findViewHolderForAdapterPosition(2)!!.itemView as TextView).text)
    }

    @Test
    fun aFailedPullFinishesTheHeaderSoTheNextPullRuns() {
        val rv = RecyclerView(activity)
        val refresh = SmartRefreshLayout(activity).apply { addView(rv) }
        val empty = CommonEmptyView(activity)
        // Page size 10, so a 2-item answer later counts as the last page.
        val helper = SmartRefreshHelper(adapter, rv, refresh, empty, 10, 0, false) { p -> pages += p }
        assertTrue(refresh.autoRefresh())
        assertTrue(helper.isRefreshing)
        // The error shows the empty view and must end the pull, or the second autoRefresh below
        // could not start.
        helper.onFetchDataError()
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(refresh.autoRefresh())
        helper.onFetchDataFinish(page(0, 2))
        // Both pulls asked for page 0, and the short answer asked for nothing more.
        assertEquals(listOf(0, 0), pages)
        assertEquals(2, adapter.data.size)
        assertEquals(View.GONE, empty.visibility)
    }
}
