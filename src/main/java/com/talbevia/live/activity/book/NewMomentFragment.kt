/*
 * Shows two swipeable card stacks of moments, one of picture cards and one of video cards, with
 * two tab labels choosing which stack is visible. setViewData requests the first page for both
 * lists, builds the adapters and gives each RecyclerView its own SwipeCardCallBack2,
 * ItemTouchHelper and SwipeCardLayoutManager, with this fragment as listener for swipes and card
 * child clicks. Replies come back through the LiveData observed in observeLiveData: moment pages
 * are prepended to the matching adapter, the free-state reply updates a shared cache and rebinds
 * both lists, and an enter-room reply opens the live room. Card buttons drive explanation,
 * reporting and room entry, and swipe callbacks fetch more pages or open a user's moment home.
 */
package com.talbevia.live.activity.book

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pince.moment.dynamic.DynamicVm
import com.pince.prouter.PRouter
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.IsFreeModel
import com.galmeto.base.bean.LastIdModel
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.comvm.EnterRoomVm
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.ItemMomentListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.StatusBarUtil
import kotlin.random.Random

class NewMomentFragment : BaseFragment<DynamicVm>(), SwipeCardCallBack2.SwipeListenerWrap,
    BaseQuickAdapter.OnItemChildClickListener {

    override fun requestLayoutId(): Int {
        return R.layout.fragment_new_moment
    }

    override fun initView(rootView: View?) {

    }

    override fun initData(argments: Bundle?) {

    }

    lateinit var momentCardAdapter: MomentCardAdapter
    lateinit var momentVideoCardAdapter: MomentCardAdapter
    lateinit var explanationDialog: ExplanationDialog
    lateinit var firstChargeDialog: FirstChargeDialog
    lateinit var bookRechargeDialog: BookRechargeDialog
    lateinit var cardCallBack: SwipeCardCallBack2
    lateinit var cardCallBack1: SwipeCardCallBack2
    lateinit var layoutManager: SwipeCardLayoutManager
    lateinit var layoutManager1: SwipeCardLayoutManager
    /**
     * Uids collected by onSwipeUid, and cleared each time three have been gathered and one is
     * opened.
     */
    var userList = ArrayList<String>()
    /**
     * Page number sent with both loadMoments calls; it starts at 0 and only onLowCards raises it.
     */
    var pageIndex = 0
    /**
     * Both view models are created lazily and scoped to this fragment through
     * ViewModelProviders.of(this), so they survive configuration changes together with it.
     */
    private val enterRoomVm by lazy {
        ViewModelProviders.of(this).get(EnterRoomVm::class.java)
    }
    private val bookViewModel: BookViewModel by lazy {
        ViewModelProviders.of(this).get(BookViewModel::class.java)
    }

    /**
     * Every observer skips null values, and the photo and video observers write into the lateinit
     * adapters, so setViewData has to assign those adapters before any page is delivered.
     */
    override fun observeLiveData() {
        viewModel.getPhotoUserList.observe(this, Observer { it?.let { addPhotoMoments(it) } })
        viewModel.getVideoUserList.observe(this, Observer { it?.let { addVideoMoments(it) } })
        bookViewModel.isReaderManhuaIsFree.observe(this, Observer { it?.let { applyFreeState(it) } })
        enterRoomVm.entenModelLiveData.observe(this, Observer { it?.let { openEnterRoom(it) } })
    }

    private fun addPhotoMoments(momentList: LastIdModel) {
        // Results from getPhotoUserList go into momentCardAdapter, which backs rvMomentList.
        // addData(0, ...) prepends, so a newer page sits ahead of the cards already loaded.
        momentCardAdapter.addData(0, momentList.list)
        momentCardAdapter.notifyDataSetChanged()
    }

    private fun addVideoMoments(momentList: LastIdModel) {
        // Results from getVideoUserList go into momentVideoCardAdapter, which backs
        // rvMomentVideoList. They are also prepended at index 0.
        momentVideoCardAdapter.addData(0, momentList.list)
        momentVideoCardAdapter.notifyDataSetChanged()
    }

    private fun applyFreeState(isFree: IsFreeModel) {
        // The remaining count is stored in the shared ConstantCacha, and both adapters are then
        // redrawn in full.
        ConstantCacha.isFreeNumber = isFree.rem
        momentVideoCardAdapter.notifyDataSetChanged()
        momentCardAdapter.notifyDataSetChanged()
    }

    private fun openEnterRoom(entenWrap: EnterRoomVm.EnterRoomWrap) {
        // The room list passed along is always empty, so the live room receives only the single
        // model from this reply.
        val postcard = ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", entenWrap.liveModel)
            .withSerializable("entenModel", entenWrap.entenModel).withSerializable("ROOM_LIST", ArrayList<Any>())
        PRouter.navigation(context, postcard, null)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Reads view_home_status from requireView(), so it has to run after the view exists, as it
        // does here in setViewData.
        adjustStatusBarPadding()
        // Both requests use the same page and differ only in their last argument; their results
        // arrive later through the observers, not as return values.
        viewModel.loadMoments(pageIndex, "", "", "new", "", "", "", "1")
        viewModel.loadMoments(pageIndex, "", "", "new", "", "", "", "2")
        momentCardAdapter = MomentCardAdapter()
        momentVideoCardAdapter = MomentCardAdapter()
        explanationDialog = ExplanationDialog()
        firstChargeDialog = FirstChargeDialog()
        bookRechargeDialog = BookRechargeDialog()

        // Each list gets a separate callback, helper and layout manager. The layout manager is
        // handed the same helper that was attached to the list, so both work on that one
        // RecyclerView.
        cardCallBack = SwipeCardCallBack2(context)
        val helper = ItemTouchHelper(cardCallBack)
        helper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMomentList))
        layoutManager = SwipeCardLayoutManager(context, requireView().findViewById<RecyclerView>(R.id.rvMomentList), helper)
        requireView().findViewById<RecyclerView>(R.id.rvMomentList).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvMomentList).adapter = momentCardAdapter
        cardCallBack.setListener(this)
        momentCardAdapter.setOnItemChildClickListener(this)

        cardCallBack1 = SwipeCardCallBack2(context)
        val helper1 = ItemTouchHelper(cardCallBack1)
        helper1.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList))
        layoutManager1 =
                SwipeCardLayoutManager(context, requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList), helper1)
        requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList).layoutManager = layoutManager1
        requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList).adapter = momentVideoCardAdapter
        cardCallBack1.setListener(this)
        momentVideoCardAdapter.setOnItemChildClickListener(this)

        // The fragment opens on the video tab, and any playing video is paused before the first
        // user action.
        switchTab(1)
        refreshVideoMoments()
        requireView().findViewById<TextView>(R.id.tvPhoto).setOnClickListener {
            onPhotoTabClicked(it)
        }
        requireView().findViewById<TextView>(R.id.tvVideo).setOnClickListener {
            onVideoTabClicked(it)
        }
    }

    private fun onPhotoTabClicked(view: View) {
        // Video playback is paused before the video list is hidden, so it does not keep playing
        // behind the picture cards.
        refreshVideoMoments()
        switchTab(0)
    }

    private fun onVideoTabClicked(view: View) {
        switchTab(1)
    }

    fun refreshVideoMoments() {
        momentVideoCardAdapter.pauseVideo()
    }

    /**
     * Free status is re-queried on every resume, and a recharge dialog still attached from earlier
     * is dismissed.
     */
    override fun onResume() {
        super.onResume()
        bookViewModel.getReaderManhuaIsFree()
        if (bookRechargeDialog.isAdded) {
            bookRechargeDialog.dismiss()
        }
    }

    fun reloadFreeStatus() {
        bookViewModel.getReaderManhuaIsFree()
    }

    // MainActivity's names for the two calls above: any bottom-tab tap, and a moments-tab tap.
    fun onMainTabClick() = refreshVideoMoments()
    fun onMomentTabClick() = reloadFreeStatus()

    /**
     * Tab 0 selects pictures and any other value selects videos. The selected label uses #4A5260
     * at 20sp; the other uses #604A5260, the same RGB with alpha 0x60 (96 of 255, about 38 percent
     * opacity), at 18sp.
     */
    fun switchTab(tab: Int) {
        if (tab == 0) {
            requireView().findViewById<TextView>(R.id.tvPhoto).setTextColor(Color.parseColor("#4A5260"))
            requireView().findViewById<TextView>(R.id.tvVideo).setTextColor(Color.parseColor("#604A5260"))
            requireView().findViewById<TextView>(R.id.tvPhoto).textSize = 20f
            requireView().findViewById<TextView>(R.id.tvVideo).textSize = 18f
            requireView().findViewById<RecyclerView>(R.id.rvMomentList).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvVideo).setTextColor(Color.parseColor("#4A5260"))
            requireView().findViewById<TextView>(R.id.tvPhoto).setTextColor(Color.parseColor("#604A5260"))
            requireView().findViewById<TextView>(R.id.tvVideo).textSize = 20f
            requireView().findViewById<TextView>(R.id.tvPhoto).textSize = 18f
            requireView().findViewById<RecyclerView>(R.id.rvMomentList).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvMomentVideoList).visibility = View.VISIBLE
        }
    }

    private fun adjustStatusBarPadding() {
        // The spacer's height is set to the status bar height. The cast throws ClassCastException
        // unless view_home_status sits inside a RelativeLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val param = requireView().findViewById<View>(R.id.view_home_status).layoutParams as RelativeLayout.LayoutParams
            param.height = StatusBarUtil.getStatusBarHeight(activity)
            requireView().findViewById<View>(R.id.view_home_status).layoutParams = param
        }
    }

    override fun onLoadError() {
        // Showing an already added dialog fragment throws IllegalStateException, so isAdded guards
        // against a second error arriving while the dialog is open.
        if (!bookRechargeDialog.isAdded) {
            bookRechargeDialog.showDialog(supportFM)
        }
    }

    /**
     * Called through the listener set on cardCallBack and cardCallBack1, so swipes on either stack
     * count toward the same three uids.
     */
    override fun onSwipeUid(uid: String) {
        userList.add(uid)
        // After three swiped users, open the moment home of one of them
        if (userList.size >= 3) {
            // nextInt's upper bound is exclusive, so i is 0, 1 or 2, any of the three collected
            // uids.
            val i = Random.nextInt(0, 3)
            // Example: for uids "12", "7" and "40" with i = 1, uid 7 is opened. toInt() throws on
            // a non-numeric uid.
            val postcard = ARouter.getInstance().build("/userCenter/userMomentHome").withInt("uid", userList[i].toInt())
            PRouter.navigation(mContext, postcard)
            // Clearing here means the next navigation needs three new swipes, not one more.
            userList.clear()
        }
    }

    /**
     * Also invoked through SwipeListenerWrap. pageIndex is increased before loading, so the first
     * call asks for page 1 while page 0 came from setViewData, and each call loads both lists.
     */
    override fun onLowCards() {
        pageIndex++
        viewModel.loadMoments(pageIndex, "", "", "new", "", "", "", "1")
        viewModel.loadMoments(pageIndex, "", "", "new", "", "", "", "2")
    }

    /**
     * Every child click from both adapters arrives here, and the view id decides which adapter
     * position refers to.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.ivExplanation -> {
                if (!explanationDialog.isAdded) {
                    explanationDialog.showDialog(supportFM)
                }
            }
            R.id.ivExplanation1 -> {
                if (!explanationDialog.isAdded) {
                    explanationDialog.showDialog(supportFM)
                }
            }
            R.id.ivReport -> {
                // Both report buttons build a new list dialog from the shared report reasons. Only
                // a positive click reacts, with a fixed toast; the chosen item is not read.
                val items = ConstantCacha.reportMomentList
                val dialog = ItemMomentListDialog.newInstance(items)
                dialog.show(childFragmentManager)
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, obj: Any) {
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, obj: Any) {
                        "举报成功".asToast()
                    }

                    override fun onDismiss(dialog: DialogFragment, obj: Any) {
                    }
                })
            }
            R.id.ivReport1 -> {
                val items = ConstantCacha.reportMomentList
                val dialog = ItemMomentListDialog.newInstance(items)
                dialog.show(childFragmentManager)
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogNegativeClick(dialog: DialogFragment, obj: Any) {
                    }

                    override fun onDialogPositiveClick(dialog: DialogFragment, obj: Any) {
                        "举报成功".asToast()
                    }

                    override fun onDismiss(dialog: DialogFragment, obj: Any) {
                    }
                })
            }
            com.xindong.chat.app.R.id.ivLiving -> {
                // When the first-recharge guide is on and the user has not recharged, only the
                // first-charge dialog is shown and no room is entered.
                if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(supportFM)
                    }
                } else {
                    // ivLiving is on video cards, so position indexes momentVideoCardAdapter.
                    // uid.toInt() throws if the uid is not numeric.
                    bookViewModel.getFinishShuxinTask(momentVideoCardAdapter.data[position].uid,"3")
                    enterRoomVm.startEnterRoom(momentVideoCardAdapter.data[position].uid.toInt())
                }
            }
            com.xindong.chat.app.R.id.ivLiving1 -> {
                if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
                    if (!firstChargeDialog.isAdded) {
                        firstChargeDialog.show(supportFM)
                    }
                } else {
                    // ivLiving1 is on picture cards, so position indexes momentCardAdapter.
                    bookViewModel.getFinishShuxinTask(momentCardAdapter.data[position].uid,"3")
                    enterRoomVm.startEnterRoom(momentCardAdapter.data[position].uid.toInt())
                }
            }
        }
    }

    override fun onUnlike() {
    }

    override fun onLike() {
    }

    fun onCardsReset() {
    }

}
