/*
 * Builds a nearby page that shows a two-column grid of online streamers as a header above a
 * vertical list of offline nearby users. initView sets up both adapters, the refresh helper and
 * the header grid, then starts the first load. observeLiveData routes the view model's three
 * streams: list data is split between the refresh helper and the header grid, a room-entry result
 * opens the viewer room, and a prohibition signal shows a dialog. Tapping a streamer does not
 * navigate directly; it asks the view model, and navigation happens only when enterRoomLiveData
 * emits.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.adapter.NearbyAdapter
import com.talbevia.live.activity.main.homepage.adapter.NearbyHeadAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.prouter.PRouterCallBack
import com.pince.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.NearAllBean
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.ScreenUtils
import com.tencent.imsdk.TIMConversationType
import kotlinx.android.synthetic.main.layout_refresh_recyclerview.*

class NearbyFragment : BaseFragment<HomeSubPageViewModel>() {
    // Grid inside the inflated nearby_head header, separate from the fragment's own recycler_view.
    private lateinit var liverRecyclerView: RecyclerView
    // Drives the offline list in nearbyAdapter; its reload lambda calls loadNearbyData.
    private lateinit var refreshHelper: SmartRefreshHelper<NearbyModel>
    private lateinit var nearbyAdapter: NearbyAdapter
    private lateinit var headAdapter: NearbyHeadAdapter
    override fun requestLayoutId(): Int {
        return R.layout.layout_refresh_recyclerview
    }

    // Observers are tied to this fragment's lifecycle, so emissions arrive only while it is
    // active.
    override fun observeLiveData() {
        viewModel.nearAllLiveData.observe(this, Observer {
            updateNearAllData(it)
        })
        viewModel.enterRoomLiveData.observe(this, Observer {
            onEnterRoom(it)
        })
        viewModel.prohibitEnterLiveData.observe(this, Observer {
            onProhibitedEnter(it)
        })
    }

    // offline_list goes through the refresh helper, while online_list replaces the header grid's
    // whole content through setNewData.
    private fun updateNearAllData(data: NearAllBean) {
        refreshHelper.onFetchDataFinish(data.offline_list)
        headAdapter.setNewData(data.online_list)
    }

    // Null emissions are dropped, so nothing navigates.
    private fun onEnterRoom(data: HomeSubPageViewModel.EnterRoomWrap?) {
        if (null != data) {
            gotoRoom(data)
        }
    }

    // The Unit value carries no data; the emission itself is the signal.
    private fun onProhibitedEnter(it: Unit) {
        showProhibitDialog()
    }

    private fun showProhibitDialog() {
        // activity!! throws if the fragment is detached when the signal arrives. With no cancel
        // button, the dialog offers only its confirm action.
        val dialog = CommonTipDialog.TipBuild()
            .setTittle(activity!!.getString(R.string.dailog_prohibit_goin))
            .setContent(activity!!.getString(R.string.dialog_content_prohibit_goin))
            .isNeedCancelBtn(false)
            .build()
        dialog.show(supportFM)
    }

    fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // ROOM_LIST copies the header grid's current list into an ArrayList so the Serializable
        // extra holds a snapshot. The empty PRouterCallBack reacts to no routing outcome.
        PRouter.navigate(
            context,
            ARouter.getInstance()
                .build("/liveroom/ViewerLiveRoomActivity")
                .withParcelable("liveModel", data.liveModel)
                .withSerializable("entenModel", data.enterModel)
                .withSerializable("fromType", "fj")
                .withSerializable("ROOM_LIST", ArrayList<LiveModel>(headAdapter.data)),
            object : PRouterCallBack {}
        )
    }

    override fun initView(rootView: View) {
        nearbyAdapter =
            NearbyAdapter()
        headAdapter =
            NearbyHeadAdapter()
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = nearbyAdapter
        // The lambda is the reload hook the helper invokes, and initView ends with the same call.
        refreshHelper =
            SmartRefreshHelper<NearbyModel>(nearbyAdapter, recycler_view, refresh_layout, emptyView, 0, 0, false) {
                viewModel.loadNearbyData()
            }
        // Passing recycler_view as parent with attachToRoot false resolves the layout params
        // without attaching, so the view is added only through addHeaderView.
        val headView =
            LayoutInflater.from(context).inflate(R.layout.nearby_head, recycler_view, false)
        liverRecyclerView = headView.findViewById<RecyclerView>(R.id.rcvLiver)
        liverRecyclerView.layoutManager = GridLayoutManager(context, 2)
        liverRecyclerView.adapter = headAdapter
        liverRecyclerView.addItemDecoration(ReItemDecoration())
        val layoutParams = liverRecyclerView.layoutParams
        // The grid's height is the screen width minus 10dp, so it is close to square. For example,
        // on a 1080px screen where 10dp is 30px, the height is 1050px.
        layoutParams.height =
            ScreenUtils.getScreenW(context) - ScreenUtils.dip2px(context, 10f)
        liverRecyclerView.layoutParams = layoutParams
        // Asks the view model to enter the room; gotoRoom runs later through enterRoomLiveData.
        headAdapter.setOnItemClickListener { _, view, position ->
            val liver = headAdapter.data[position]
            liver?.let { viewModel.enterRoom(it) }
        }
        nearbyAdapter.addHeaderView(headView)
        // Dispatches on the clicked child's id. The item opens the user's home with the uid as an
        // Int, and String.toInt throws on a non-numeric uid. The message button opens a C2C chat
        // keyed by the uid string.
        nearbyAdapter.setOnItemChildClickListener { _, view, position ->
            val nearbyMode = nearbyAdapter.data.get(position)
            nearbyMode?.let {
                when (view.id) {
                    R.id.item_nearby -> {
                        PRouter.navigate(context, ARouter.getInstance().build("/userCenter/userHome").withInt("uid", it.uid.toInt()))
                    }
                    R.id.tv_nearby_message -> {
                        PRouter.navigate(
                            context,
                            ARouter.getInstance().build("/message/private_chat")
                                .withSerializable("conv_type", TIMConversationType.C2C)
                                .withString("conv_peer", it.uid)
                        )
                    }
                }
            }
        }
        // First load; the result comes back through nearAllLiveData.
        viewModel.loadNearbyData()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.log("onResume")
    }

    override fun initData(argments: Bundle?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    fun loadData() {

    }

    // Even positions get a full left inset and a half right inset; odd positions get the reverse.
    // Each column's two half insets meet in the middle, so the gap between columns equals each
    // outer edge. With 6dp at 18px, the left cell gets 18/9 and the right cell gets 9/18, giving
    // an 18px middle gap. Items get bottom spacing only.
    class ReItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val params = view.getLayoutParams() as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            val index = position % 2
            val space = ViewUtil.dp2px(6f)
            if ((index % 2) == 0) {
                outRect.set(space, 0, space / 2, space)
            } else {
                outRect.set(space / 2, 0, space, space)
            }
        }
    }

}
