/*
 * Shows another user's home page: header, follow state, live badge, and two fragments switched by
 * tabs. Data flows one way: onResume re-reads the "uid" extra and asks UserHomeViewModel to load,
 * and the observers set up in observeLiveData push each result into the views and into
 * homePageModel. Follow, chat, fans/follows and live-room actions start from click handlers that
 * call the view models or navigate. Those actions that need homePageModel only work after the
 * first user-home result has arrived. Fans, follows and live actions are first gated on the cached
 * recharge flags in ConstantCacha.
 */
package com.galmeto.moudule.user.userhome

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.imageloader.ImageLoader
import com.pince.prouter.PRouter
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.base.bean.event.EventCloseWatchLive
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.ItemMomentListDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.asToast
import com.galmeto.moudule.user.R
import com.tencent.imsdk.TIMConversationType
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

/**
 * 用户主页
 * */

@com.alibaba.android.arouter.facade.annotation.Route(path = "/userCenter/userHome")
class MomentUserHomeActivity : BaseActivity<UserHomeViewModel>() {
    // Filled from the "uid" intent extra by ARouter injection
    @JvmField
    var userId: Int = 0

    /**
     * Created in setViewData and added to R.id.flUserInfo; the user-info tab shows it.
     */
    lateinit var personDataFragment: MomentPersonDataFragment
    /**
     * Created in setViewData and added to R.id.flMoment; the moment tab shows it.
     */
    lateinit var socialFragment: MomentSocialFragment
    /**
     * Last loaded page model; it stays null until userHomeLiveData first delivers a non-null
     * value. Follow state changes write into it.
     */
    var homePageModel: UserHomePageModel? = null
    /**
     * One instance is reused, so the isAdded checks in the click handlers keep it from being shown
     * twice.
     */
    lateinit var firstChargeDialog: FirstChargeDialog

    /**
     * Lazily obtained from the activity's ViewModel store, so it lives as long as this activity.
     */
    private val bookViewModel: BookViewModel by lazy {
        ViewModelProviders.of(this).get(BookViewModel::class.java)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_userhome
    }

    override fun observeLiveData() {
        // Each observer is tied to this activity's lifecycle, so results arriving after destroy
        // are dropped.
        viewModel.userHomeLiveData.observe(this) { updateUserHome(it) }
        viewModel.enterRoomLiveData.observe(this) { enterLiveRoom(it) }
        viewModel.prohibitedLiveData.observe(this) { onProhibitedEntry() }
        viewModel.liveModelLiveData.observe(this) { handleLiveModel(it) }
        viewModel.followStateLiveData.observe(this) { updateFollowState(it) }
        bookViewModel.isFinishShuxinTask.observe(this) { onShuxinTaskFinished(it) }
        viewModel.rechargeLiveData.observe(this) { updateRechargeState(it) }
    }

    /**
     * Null results are ignored, which keeps the last shown data and the previous homePageModel.
     */
    private fun updateUserHome(model: UserHomePageModel?) {
        model?.let {
            // Views are bound before the model is stored, so homePageModel changes only after the
            // UI reflects it.
            bindUserHome(it)
            homePageModel = it
        }
    }

    private fun enterLiveRoom(wrap: UserHomeViewModel.EnterRoomWrap?) {
        wrap?.let {
            // The close-watch event is posted before navigating to the viewer room.
            EventBus.getDefault().post(EventCloseWatchLive(true))
            // An empty list is always passed as ROOM_LIST.
            val roomList: ArrayList<LiveModel> = arrayListOf()
            PRouter.navigateWithCallback(this, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                    .withParcelable("liveModel", it.liveModel)
                    .withSerializable("entenModel", it.enterModel)
                    .withSerializable("ROOM_LIST", roomList), null
            )
        }
    }

    private fun onProhibitedEntry() {
        showProhibitDialog()
    }

    private fun handleLiveModel(model: LiveModel?) {
        model?.let {
            showSecretDialog(it)
        }
    }

    private fun updateFollowState(isFollowed: Boolean) {
        // Keeps the cached model in step with the server result, so the next follow click sends
        // the opposite value.
        this.homePageModel?.isMyconcern = isFollowed
        if (isFollowed) {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.moment_icon_follow_s)
        } else {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.moment_icon_follow_n)
        }
    }

    private fun updateRechargeState(model: IsRechargeModel) {
        // Updates the global flag that the recharge gate in the click handlers reads.
        ConstantCacha.isReCharge = model.isRecharge
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        toolbar.visibility = View.GONE
        personDataFragment = MomentPersonDataFragment()
        socialFragment = MomentSocialFragment()
        firstChargeDialog = FirstChargeDialog()
        // Commits allowing state loss are scheduled, not immediate, so the fragments may not be
        // added when the first data arrives.
        supportFM.beginTransaction().add(R.id.flUserInfo, personDataFragment, "momentPersonDataFragment").commitAllowingStateLoss()
        supportFM.beginTransaction().add(R.id.flMoment, socialFragment, "momentSocialFragment").commitAllowingStateLoss()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
        findViewById<ImageView>(R.id.ivLiving).setOnClickListener { onLivingClick(it) }
        // Starts on the user-info tab.
        switchTab(0)
        findViewById<TextView>(R.id.tvUserInfo).setOnClickListener { onUserInfoTabClick(it) }
        findViewById<TextView>(R.id.tvMoment).setOnClickListener { onMomentTabClick(it) }
        findViewById<ImageView>(R.id.ivReport).setOnClickListener { onReportClick(it) }
        findViewById<TextView>(R.id.tvFollows).setOnClickListener { onFollowsClick(it) }
        findViewById<TextView>(R.id.tvFans).setOnClickListener { onFansClick(it) }
        findViewById<ImageView>(R.id.ivFollow).setOnClickListener { onFollowClick(it) }
        findViewById<ImageView>(R.id.ivChat).setOnClickListener { onChatClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onLivingClick(view: View) {
        // Recharge gate: when the first-recharge guide is on and the user has not recharged, the
        // charge dialog replaces the action.
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!this.firstChargeDialog.isAdded) {
                this.firstChargeDialog.show(supportFragmentManager)
            }
        } else {
            // Reports with the target user's id and a per-action code; this result is observed but
            // nothing is done with it.
            bookViewModel.getFinishShuxinTask(userId.toString(), "3")
            // homePageModel is only non-null once loaded; the living icon is only shown after
            // bindUserHome found onLiving non-null.
            viewModel.checkLiveRoom(homePageModel!!.onLiving)
        }
    }

    private fun onUserInfoTabClick(view: View) {
        switchTab(0)
    }

    private fun onMomentTabClick(view: View) {
        switchTab(1)
    }

    private fun onReportClick(view: View) {
        // The dialog lists the report reasons cached in ConstantCacha.
        val list = ConstantCacha.reportMomentList
        val dialog = ItemMomentListDialog.newInstance(list)
        dialog.show(supportFragmentManager)
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            // Only a positive click gives feedback; negative and dismiss do nothing.
            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                "举报成功".asToast()
            }

            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
            }

            override fun onDismiss(dialog: DialogFragment, any: Any) {
            }
        })
    }

    private fun onFollowsClick(view: View) {
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!this.firstChargeDialog.isAdded) {
                this.firstChargeDialog.show(supportFragmentManager)
            }
        } else {
            // Type 1 opens the follows list for userId, while onFansClick passes 0.
            openFansFollow(1)
        }
    }

    private fun onFansClick(view: View) {
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!this.firstChargeDialog.isAdded) {
                this.firstChargeDialog.show(supportFragmentManager)
            }
        } else {
            openFansFollow(0)
        }
    }

    private fun onFollowClick(view: View) {
        bookViewModel.getFinishShuxinTask(userId.toString(),"1")

        this.homePageModel?.let {
            // Sends the negated current state, so this toggles: isMyconcern true gives
            // followUser(false, uid). The icon changes only when followStateLiveData answers.
            viewModel.followUser(!this.homePageModel!!.isMyconcern, it.uid)
        }
    }

    private fun onChatClick(view: View) {
        bookViewModel.getFinishShuxinTask(userId.toString(),"2")
        // Opens a one-to-one conversation with userId as the peer.
        PRouter.navigate(this, ARouter.getInstance().build("/message/private_chat")
                .withSerializable("conv_type", TIMConversationType.C2C)
                .withString("conv_peer", userId.toString()))
    }

    private fun openFansFollow(type: Int) {
        PRouter.navigate(this, ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type).withInt("uid",userId))
    }

    /**
     * 0 selects the user-info tab, and any other value selects the moment tab. The chosen tab's
     * label gets the opaque color, and only its container stays visible.
     */
    fun switchTab(tab: Int) {
        if (tab == 0) {
            findViewById<TextView>(R.id.tvUserInfo).setTextColor(Color.parseColor("#ff4a5260"))
            findViewById<TextView>(R.id.tvMoment).setTextColor(Color.parseColor("#994a5260"))
            findViewById<FrameLayout>(R.id.flUserInfo).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flMoment).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvMoment).setTextColor(Color.parseColor("#ff4a5260"))
            findViewById<TextView>(R.id.tvUserInfo).setTextColor(Color.parseColor("#994a5260"))
            findViewById<FrameLayout>(R.id.flMoment).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flUserInfo).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Injection runs on every resume, so userId is re-read from the intent before each reload;
        // a missing "uid" extra keeps the current value.
        ARouter.getInstance().inject(this)
        viewModel.loadUserHome(userId)
        // This runs on every resume, so returning to the page refetches the profile.
        viewModel.refresh()
    }

    private fun bindUserHome(model: UserHomePageModel) {
        ImageLoader.with(this)
                .load(model.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(findViewById<CircleImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvName).text = model.nickname
        // The shown ID is the injected userId, not a field of the model.
        findViewById<TextView>(R.id.tvUserId).text = "ID：${userId}"
        findViewById<TextView>(R.id.tvFans).text = model.fans
        findViewById<TextView>(R.id.tvFollows).text = model.concern

        if (model.isMyconcern) {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.moment_icon_follow_s)
        } else {
            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.moment_icon_follow_n)
        }

        // The living icon needs both the live flag and a non-null onLiving, which onLivingClick
        // then uses.
        if (model.isIsLive && null != model.onLiving) {
            findViewById<ImageView>(R.id.ivLiving).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.ivLiving).visibility = View.GONE
        }

        // A fragment whose add has not run yet misses this update; it only gets later ones.
        if (personDataFragment.isAdded) {
            personDataFragment.updateUserInfo(model)
        }
        if (socialFragment.isAdded) {
            socialFragment.updateUserInfo(model)
        }
    }

    /**
     * 被禁止能进入
     */
    private fun showProhibitDialog() {
        val dialog =
                CommonTipDialog.TipBuild().setTittle(getString(R.string.dailog_prohibit_goin))
                        .setContent(getString(R.string.dialog_content_prohibit_goin)).isNeedCancelBtn(false).build()
        // The dialog has no cancel button, so it only offers the single confirm action.
        dialog.show(supportFM)
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        supportFM?.let {
            val dialog = SecretDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    // Only a String payload is treated as the entered secret; other payloads are
                    // ignored.
                    if (any is String) {
                        viewModel.verifySecret(liveModel, any)
                    }
                }
            })
            dialog.show(it)
        }
    }

    private fun onShuxinTaskFinished(result: Any?) {
    }
}
