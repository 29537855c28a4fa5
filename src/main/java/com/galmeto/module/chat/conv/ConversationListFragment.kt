/*
 * Shows the chat conversation list, with a header for official messages, guild applications, a
 * head conversation and interaction messages, plus an optional banner ad. ConversationViewModel
 * LiveData feeds the header holder and the adapter, and BookViewModel supplies per-peer task data
 * that is cached in SharedPreferences before the rows are redrawn. Loading starts in onResume and
 * on pull-to-refresh, and the refresh spinner stops when the unread-moment LiveData emits.
 * messageHeadViewHolder is created in initView and used by the observers and clearConversations,
 * so it must exist before they run. Long pressing a one-to-one conversation opens a pin, update
 * and delete menu.
 */
package com.galmeto.module.chat.conv

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.readerAds.AdsHelper
import com.pince.readerAds.banner.BannerAdHelper
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.ScreenUtil
import com.pince.ut.SpUtil
import com.pince.ut.ViewUtil
import com.pince.widget.util.OnItemClickListener
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.galmeto.base.utils.StatusBarUtil
import com.galmeto.module.chat.R
import com.galmeto.module.chat.UnreadMsgHelper
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.dialog.TaskGetDialog
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.ext.message.TIMConversationExt
import kotlinx.android.synthetic.main.chat_conversation_list.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConversationListFragment : BaseFragment<ConversationViewModel>() {
    companion object {
        /**
         * The anchor uid is stored in the arguments under the key "anchorUid".
         */
        fun newInstance(anchorUid: String): ConversationListFragment {
            val fragment = ConversationListFragment()
            val bundle = Bundle()
            bundle.putString("anchorUid", anchorUid)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A new dialog is assigned on each intimacy tap; reading it before the first tap throws,
     * because it is lateinit.
     */
    lateinit var taskGetDialog:TaskGetDialog

    /**
     * Stays null unless ConstantCacha.isAdShowTotal is true when initData runs, so every use goes
     * through ?.
     */
    private var bannerAdHelper: BannerAdHelper? = null
    override fun requestLayoutId() = R.layout.chat_conversation_list

    private lateinit var messageHeadViewHolder: ConversationHeadViewHolder

    /**
     * Scoped to this fragment through ViewModelProviders.of(this), so it lives as long as the
     * fragment.
     */
    private val bookViewModel: BookViewModel by lazy {
        ViewModelProviders.of(this).get(BookViewModel::class.java)
    }

    private val adapter: ConversationListAdapter by lazy {
        ConversationListAdapter()
    }

    /**
     * Registered in setViewData and deregistered in onDestroy. Only an account switch acts: it
     * empties the list and the header so the previous account's data is not shown.
     */
    private val userStatusMonitor = object :UserStatusMonitor.UserStatusListener{
        override fun onLogin(loginModel: LoginModel) {
        }

        override fun onSwitch(loginData: LoginModel) {
            clearConversations()
        }

        override fun onLoginOut() {
        }
    }

    override fun observeLiveData() {
        viewModel.getOfficialMsg().observe(this, Observer {
            messageHeadViewHolder.bindOfficialMsg(it)
        })

        viewModel.getApplyMember().observe(this, Observer {
            messageHeadViewHolder.bindGuildApply(it)
        })

        viewModel.getHeadConversation().observe(this, Observer {
            messageHeadViewHolder.bindConversation(it)
        })

        // Both branches finish the refresh, so a null value also stops the pull-to-refresh
        // spinner; this observer is the only place the spinner is stopped.
        viewModel.getUnreadMomentMsg().observe(this, Observer {
            if (it != null) {
                messageHeadViewHolder.bindInteractionMsg(it)
                refreshView.finishRefresh()
            } else {
                refreshView.finishRefresh()
            }
        })

        // A null list reaches setNewData as null.
        viewModel.getConversationList().observe(this, Observer<List<ConversationItem>> {
            LogUtil.log("会话列表--》${it?.size}")
            adapter.setNewData(it?.toMutableList())
        })

        // Each task is stored as JSON in the "taskConfig" preferences, keyed by its auid, so a
        // repeated auid keeps the last entry. The whole list is then redrawn so that rows pick up
        // the cached tasks.
        bookViewModel.isShuxinTask.observe(this, Observer {
            if(it != null){
                val gson = Gson()
                it.forEachIndexed { index, shuxingTaskData ->
                    SpUtil.getSp("taskConfig").put(it[index].auid,gson.toJson(it[index]))
                }
                adapter.notifyDataSetChanged()
            }
        })

    }

    /**
     * Used on account switch: empties the rows and unbinds all three header sections.
     */
    private fun clearConversations() {
            adapter.setNewData(mutableListOf())
            messageHeadViewHolder.bindInteractionMsg(null)
            messageHeadViewHolder.bindGuildApply(null)
            messageHeadViewHolder.bindOfficialMsg(null)

    }

    override fun initData(argments: Bundle?) {
        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper = BannerAdHelper(requireContext(), 30000,
                lifecycle, "YOUR_BANNER_AD_ID", false,
                object : AdsHelper.OnLoadAdSimpleHandler {
                    override fun onClick() {
                    }

                    // The close button is shown only once an ad is actually displayed.
                    override fun onShow() {
                        vClose.visibility = View.VISIBLE
                    }
                })
        }
        if(ConstantCacha.isAdShowTotal){
            // The helper is given loadBannerAd to call again later, and a first load starts right
            // away.
            bannerAdHelper?.setBindLifeKey { loadBannerAd() }
            loadBannerAd()
        }
    }

    private fun loadBannerAd() {
        // launchWhenStarted suspends until the fragment is started, and then waits one more
        // second. The width is the screen width in dp minus 30: for example, 360 dp gives a 330 dp
        // banner.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            val screenWidth = ScreenUtil.getScreenWidth()
            val bannerWidthDp = ViewUtil.px2dp(screenWidth) - 30
            bannerAdHelper?.loadBanner(
                bannerWidthDp.toFloat(),
                2.30769,
                bannerContainer, requireActivity()
            )
        }
    }

    override fun onDestroy() {
        // Passing false deregisters the listener that setViewData registered with true.
        UserStatusMonitor.register(userStatusMonitor,false)
        super.onDestroy()
    }

    override fun initView(rootView: View) {
        adjustStatusBarHeight()
        // The close button hides the whole ad row, not just the banner.
        vClose.setOnClickListener { rlAd.visibility = View.GONE }
        val headerView =
            mInflater.inflate(R.layout.chat_conversation_list_topview, null)
        messageHeadViewHolder = ConversationHeadViewHolder(headerView)
        // The header is the adapter's header view, so it scrolls with the conversations.
        adapter.addHeaderView(headerView)
        refreshView.setEnableLoadMore(false)
        // Pull-to-refresh only asks for new data; the spinner is stopped by the unread-moment
        // observer.
        refreshView.setOnRefreshListener(OnRefreshListener { viewModel.refreshConversations() })
        tvClear.setOnClickListener {
            // Rows are marked read locally first, so the list updates before the server call
            // returns.
            adapter.data.forEach {
                it.setReadMessage()
            }
            // After markAllRead, the guild group conversation is also marked read when a group id
            // exists. Success and error both lead to finishMarkAllRead, so the flow always
            // completes.
            viewModel.markAllRead { _ ->
                if (!TextUtils.isEmpty(GuildInfoManager.groupId)) {
                    val conversation = TIMManager.getInstance()
                        .getConversation(TIMConversationType.Group, GuildInfoManager.groupId)
                    TIMConversationExt(conversation).setReadMessage(null, object : TIMCallBack {
                        override fun onError(p0: Int, p1: String?) {
                            finishMarkAllRead()
                        }

                        override fun onSuccess() {
                            finishMarkAllRead()
                        }

                    })
                } else {
                    finishMarkAllRead()
                }
            }
        }
    }

    /**
     * autoRefresh reloads the list, and the unread badge count is refreshed after a one-second
     * delay. The toast shows at once.
     */
    private fun finishMarkAllRead() {
        refreshView.autoRefresh()
        lifecycleScope.launch {
            delay(1000)
            UnreadMsgHelper.register().refreshUnreadCount()
        }
        ToastUtil.show(AppCache.getContext(), "消息全部已读")
    }

    private fun adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The cast requires the status spacer's parent to be a LinearLayout; the spacer takes
            // the status bar's height.
            val params = view_conversation_status.layoutParams as LinearLayout.LayoutParams
            params.height = StatusBarUtil.getStatusBarHeight(activity)
            view_conversation_status.layoutParams = params
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        UserStatusMonitor.register(userStatusMonitor,true)
        msgRv.layoutManager = LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL,false)
        msgRv.adapter = adapter
        msgRv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Child taps are routed by view id; other ids are ignored.
                when(view?.id){
                    //个人信息
                    R.id.headIv ->{
                        // isCanShowLiving is true only when the anchor uid is empty. peer.toInt()
                        // throws if the peer is not numeric.
                        PRouter.navigate(
                            context, ARouter.getInstance().build("/userCenter/userHome")
                                .withBoolean("isCanShowLiving",TextUtils.isEmpty(viewModel.getAnchorUid()))
                                .withInt("uid", this@ConversationListFragment.adapter.data[position].peer.toInt())
                        )
                    }
                    //任务奖励
                    R.id.llIntimacy ->{
                        // The dialog is built for the tapped row's peer.
                        taskGetDialog = TaskGetDialog(this@ConversationListFragment.adapter.data[position].peer)
                        if(!taskGetDialog.isAdded){
                            taskGetDialog.show(supportFM)
                        }
                    }
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                openPrivateChat(position)
            }

            // Only one-to-one conversations get the menu, placed at the touch x with y fixed at 0.
            override fun onItemLongPress(adapter: BaseQuickAdapter<*, *>?, view: View?, event: MotionEvent, position: Int) {
                super.onItemLongPress(adapter, view, event, position)
                val item = this@ConversationListFragment.adapter.getItem(position)

                if (item != null) {
                    if (item.convType == TIMConversationType.C2C) {
                        showOptionMenu(view!!, event.x.toInt(),0, position, item)
                    }
                }
            }

        })
    }

    /**
     * Only one-to-one conversations open the private chat, which receives the type and peer; other
     * types do nothing.
     */
    private fun openPrivateChat(position: Int) {
        val item = this.adapter.getItem(position)

        if (item != null) {
            if (item.convType == TIMConversationType.C2C) {
                PRouter.navigate(activity, ARouter.getInstance().build("/message/private_chat").withSerializable("conv_type", item.convType)
                        .withString("conv_peer", item.peer))
            }
        }
    }

    private fun showOptionMenu(view: View, x: Int,y: Int, position: Int, item: ConversationItem) {
        // The three callbacks handle a pin change, an item update and a deletion.
        ConversationPopMenu(requireActivity(), view, item, fun(item: ConversationItem) {
            // The menu has already flipped topType: 1 now means pin, 0 unpin. Any other value
            // changes nothing, but the list is still re-sorted.
            if (item.topType == 1) {
                viewModel.setTop(item.peer)
            } else if (item.topType == 0) {
                viewModel.cancelTop(item.peer)
            }
            this@ConversationListFragment.adapter.refreshSorted()
        }, fun(item: ConversationItem) {
            // The update uses the position captured at the long press, unlike deletion, which
            // looks the row up again.
            this@ConversationListFragment.adapter.refreshNotifyItemChanged(position)
        }, fun(item: ConversationItem) {
            // The list may have been refreshed or re-sorted since the long press, so the row is
            // found again by its peer.
            val index = this@ConversationListFragment.adapter.data.indexOfFirst { it.peer == item.peer }
            if (index >= 0) this@ConversationListFragment.adapter.remove(index)
        }).apply { setOffset(x,y) }.show()
    }


    fun requestShuxinTask(){
        // The task request is always made with an empty string.
        bookViewModel.getShuxinTask("")
    }

    /**
     * Every resume reloads the tasks and conversations, then tells the view model the fragment is
     * visible.
     */
    override fun onResume() {
        super.onResume()
        requestShuxinTask()
        viewModel.refreshConversations()
        viewModel.onFragmentResume()
    }

    override fun onPause() {
        // The view model is told before super.onPause runs, matching onFragmentResume, which runs
        // after super.onResume.
        viewModel.onFragmentPause()
        super.onPause()
    }

    fun onViewHidden() {
    }

    override fun onDestroyView() {
        // Header listeners are released before the view goes, because the holder references header
        // views.
        messageHeadViewHolder.unregisterListeners()
        super.onDestroyView()
    }

}
