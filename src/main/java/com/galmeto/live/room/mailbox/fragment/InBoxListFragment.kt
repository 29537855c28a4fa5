/*
 * Shows a paged, refreshable list of inbox mail and handles deleting a single mail or all claimed
 * mail. setViewData builds the adapter and list, then creates a SmartRefreshHelper whose loader
 * calls viewModel.loadInBoxList(page). observeLiveData passes each loaded page back to that
 * helper. Item clicks go out through itemActionListener. refresh() lets a parent reload the list,
 * and it needs setViewData to have run first because smartRefreshHelper is lateinit.
 */
package com.galmeto.live.room.mailbox.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pince.ut.ViewUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.MailBoxItemBean
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.base.widget.CommonEmptyView
import com.galmeto.base.widget.IEmptyView
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailBoxViewModel
import com.galmeto.live.room.mailbox.adapter.InBoxListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class InBoxListFragment : BaseFragment<MailBoxViewModel>() {

    private lateinit var inBoxAdapter: InBoxListAdapter
    private lateinit var smartRefreshHelper: SmartRefreshHelper<MailBoxItemBean>
    private var page: Int = 1
    // Called with (id, status, type) when a mail item is clicked
    var itemActionListener = { id: Int, status: Int, emailType: Int ->  }

    override fun requestLayoutId(): Int {
        return R.layout.fragment_mail_inbox_list
    }

    override fun observeLiveData() {
        viewModel.run {
            inBoxListData().observe(this@InBoxListFragment) {
                // The bottom delete bar is shown while the loaded page has items, and hidden for
                // a null or empty first page; an empty further page keeps the earlier mail's bar.
                if (it.isNullOrEmpty() && !smartRefreshHelper.isLoadMoreing) {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_delete).visibility = View.VISIBLE
                }
                // The list is updated only here; the page request itself returns nothing.
                smartRefreshHelper.onFetchDataFinish(it)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        inBoxAdapter = InBoxListAdapter()
        // A null item at the clicked position is ignored, and the type argument is always 0 here.
        inBoxAdapter.setOnItemClickListener { adapter, view, position ->
            inBoxAdapter.getItem(position)?.run {
                itemActionListener.invoke(this.id, this.status, 0)
            }
        }
        // Returning true consumes the long press, so the item click listener does not also fire.
        inBoxAdapter.setOnItemLongClickListener { adapter, view, position  ->
            val bean = inBoxAdapter.getItem(position)
            showDeletePop(view, bean)
            true
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).run {
            adapter = inBoxAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(LineItemDecoration())
        }

        requireView().findViewById<CommonEmptyView>(R.id.emptyView).run {
            setEmptyIcon(R.drawable.img_mail_moments_nodata)
            setEmptyTips("还未收到邮件~")
            setCustomEmptyBackground(this.resources.getColor(R.color.color_f5f5f5))
            this.setErrorType(2)
        }
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        val iEmptyView = requireView().findViewById<IEmptyView>(R.id.emptyView)
        val startPage = 1
        val pageSize = 20
        val refreshEnable = true
        // The helper passes the page number to this lambda, and the loaded data comes back through
        // the inBoxListData observer.
        val loadPage = { i: Int -> viewModel.loadInBoxList(i) }
        smartRefreshHelper = SmartRefreshHelper(inBoxAdapter, requireView().findViewById<RecyclerView>(R.id.recycler_view), refreshLayout, iEmptyView, pageSize, 0, refreshEnable, loadPage)
        // Must come before refresh(), so the first request asks for page 1.
        smartRefreshHelper.startPage = startPage
        smartRefreshHelper.refresh()
        // After the user confirms, all claimed mail is deleted, then the list reloads from the
        // start page.
        requireView().findViewById<TextView>(R.id.tv_bottom_delete).setOnClickListener {
            CommonTipDialog.newInstance("", "确认删除所有已领取邮件吗？\n(未领取邮件保留)", true, "确认", "取消")
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            viewModel.deleteAllMail(0, LifeCircleCallBack<Unit>(lifecycle) {
                                smartRefreshHelper.refresh()
                            })
                        }
                    }).show(childFragmentManager)
        }
    }

    fun refresh() {
        smartRefreshHelper.refresh()
    }

    override fun initView(rootView: View?) {
        rootView?.setBackgroundColor(this.resources.getColor(R.color.color_f5f5f5))
    }

    override fun initData(arguments: Bundle?) {
    }

    /**
     * The popup is shown even when bean is null, and in that case tapping delete only dismisses
     * it.
     */
    private fun showDeletePop(view: View, bean: MailBoxItemBean?) {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_delete, null)
        // With focusable set and a background drawable, a tap outside the popup dismisses it.
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Zero specs measure the content unconstrained, so its height is known before the popup is
        // placed.
        contentView.measure(0,0)
        val width = contentView.measuredWidth
        val height = contentView.measuredHeight
        val location = IntArray(2)
        // For an item at screen (0, 500) that is 1080 wide, a 60px popup, and 40dp equal to 120px,
        // the popup's origin is (540, 680).
        view.getLocationOnScreen(location)
        // x is the item's horizontal centre on screen. y is the item's top on screen plus the
        // popup height plus 40dp.
        popWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.width / 2, location[1] + height + ViewUtil.dp2px(40.0f))
        popWindow.update()
        contentView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            bean?.run {
                viewModel.deleteMail(this.id, 0, LifeCircleCallBack<Unit>(lifecycle) {
                    // On success the mail is removed locally by equality instead of reloading the
                    // page, and the whole list is then redrawn.
                    inBoxAdapter.data.remove(bean)
                    inBoxAdapter.notifyDataSetChanged()
                })
            }
            popWindow.dismiss()
        }
    }

    /**
     * Gives every item a 10dp top gap, and gives only the last item an extra 100dp below it.
     */
    class LineItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val pos = parent.getChildAdapterPosition(view)
            // With 5 items, only position 4 gets the bottom space. A detached view reports -1, so
            // it never matches.
            if (pos == parent.adapter!!.itemCount - 1) {
                outRect.bottom = ViewUtil.dp2px(100.0f)
            }
            outRect.top = ViewUtil.dp2px(10.0f)
        }
    }
}
