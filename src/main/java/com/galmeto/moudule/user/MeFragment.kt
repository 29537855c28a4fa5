/*
 * Shows the signed-in user's profile page: avatar, name, id, follow and fan counts, coin balance,
 * a bind-phone tip and an optional banner ad. The view model's LiveData drives the page through
 * onUserInfoChanged and showCoinBalance, but updateUserView redraws from UserInfoManager rather
 * than from the emitted value. The ad setup in initView uses the bannerAdHelper built in initData,
 * and if it is still null those calls do nothing. Clicks go through ARouter postcards or PRouter
 * routes to other pages, and follow and fan clicks are gated by a first-recharge dialog. The
 * honorCoin flag is derived in updateUserView and later read when the noble page is opened.
 */
package com.galmeto.moudule.user

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.imageloader.ImageLoader
import com.pince.logger.LogUtil
import com.pince.prouter.PRouter
import com.pince.readerAds.AdsHelper
import com.pince.readerAds.banner.BannerAdHelper
import com.pince.ut.ScreenUtil
import com.pince.ut.SpUtil
import com.pince.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.FirstChargeDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.delay

class MeFragment : BaseFragment<MeViewModel>() {

    /**
     * Created only when ConstantCacha.isAdShowTotal is true; otherwise it stays null and every
     * safe call on it is skipped.
     */
    private var bannerAdHelper: BannerAdHelper? = null
    /**
     * Assigned in initView, so a follow or fans click before initView runs would hit an
     * uninitialized lateinit property. One instance is reused across clicks.
     */
    lateinit var firstChargeDialog: FirstChargeDialog
    /**
     * 获取荣耀铜币中
     */
    private var honorCoin = false
    /**
     * 轮播图列表
     */
    private var bannerModels: MutableList<BannerModel> = ArrayList()

    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Each observer is registered with the fragment itself as lifecycle owner, not with a view
     * lifecycle owner.
     */
    override fun observeLiveData() {
        viewModel.userInfoLiveData.observe(this, Observer {
            onUserInfoChanged(it)

        })
        viewModel.walletLiveData.observe(this, Observer {
            showCoinBalance(it)
        })
        viewModel.bannerLiveData.observe(this, Observer {
            onBannersLoaded(it)
        })
    }

    /**
     * Null emissions are ignored. The emitted info is not drawn directly: updateUserView reads
     * UserInfoManager, and only after that is the view model told the update happened.
     */
    private fun onUserInfoChanged(info: UserInfo?) {
        if (info != null) {
            updateUserView()
            viewModel.onUserInfoUpdated()
        }
    }

    /**
     * A null wallet leaves the previously shown balance in place.
     */
    private fun showCoinBalance(model: MyWalletModel?) {
        if (model != null) {
            val tvCoin = requireView().findViewById<TextView>(R.id.tvCoin)
            tvCoin.setText("${model.coin_remain}")
        }
    }


    override fun setViewData(savedInstanceState: Bundle?) {

    }

    /**
     * When ads are enabled, the helper gets a 30 * 1000 millisecond value and the fragment
     * lifecycle. The close button becomes visible only after onShowed reports an ad on screen.
     */
    override fun initData(argments: Bundle?) {
        if (ConstantCacha.isAdShowTotal) {
            bannerAdHelper = BannerAdHelper(
                requireContext(),
                30 * 1000,
                lifecycle,
                "YOUR_AD_CODE_ID",
                onLoadAdSimpleHandler = object : AdsHelper.OnLoadAdSimpleHandler {
                    override fun onShowed() {
                        requireView().findViewById<View>(R.id.vClose).visibility = View.VISIBLE
                    }

                    override fun onDismissed() {
                    }
                })
        }
    }


    override fun initView(rootView: View) {
        // Closing hides the whole ad container rlAd, not just the banner inside it.
        requireView().findViewById<View>(R.id.vClose).setOnClickListener {
            hideAdBanner(it)
        }
        if (ConstantCacha.isAdShowTotal) {
            // A timeout leads to loadBannerAd again, so every timeout schedules another delayed
            // load.
            bannerAdHelper?.setOnTimeOutListener {
                onBannerAdTimeout()
            }
            loadBannerAd()
        }

        firstChargeDialog = FirstChargeDialog()

        requireView().findViewById<CircleImageView>(R.id.ivAvatar)
            .setOnClickListener { openUserHome(it) }
        requireView().findViewById<TextView>(R.id.tvName)
            .setOnClickListener { openUserHomeByName(it) }
        requireView().findViewById<LinearLayout>(R.id.llFollow)
            .setOnClickListener { onFollowClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llFans)
            .setOnClickListener { onFansClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llFansRank)
            .setOnClickListener { onFansRankClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llAristocratic)
            .setOnClickListener { onNobleClick(it) }
        requireView().findViewById<ImageView>(R.id.llMyWallet)
            .setOnClickListener { onWalletClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llAccount)
            .setOnClickListener { onAccountClick(it) }
        requireView().findViewById<LinearLayout>(R.id.ivService)
            .setOnClickListener { onServiceClick(it) }
        requireView().findViewById<LinearLayout>(R.id.llSetting)
            .setOnClickListener { onSettingClick(it) }

        requireView().findViewById<ImageView>(R.id.ivBIndClose)
            .setOnClickListener { onBindTipCloseClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.clTipBind)
            .setOnClickListener { onBindTipClick(it) }
    }

    private fun hideAdBanner(view: View) {
        requireView().findViewById<RelativeLayout>(R.id.rlAd).visibility = View.GONE
    }

    /**
     * Opens the current user's home page, passing UserInfoManager's id as "uid";
     * openUserHomeByName builds the same postcard, so the avatar and the name act alike.
     */
    private fun openUserHome(view: View?) {
        val postcard: Postcard? =
            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
        PRouter.navigate(
            context,
            postcard
        )
    }

    private fun openUserHomeByName(view: View?) {
        val postcard: Postcard? =
            ARouter.getInstance().build("/userCenter/userHome").withInt("uid", UserInfoManager.getUserId())
        PRouter.navigate(
            context,
            postcard
        )
    }


    /**
     * While the first-recharge guide is on and the user has not recharged, the dialog replaces
     * navigation; isAdded stops the shared dialog from being shown twice. Otherwise FansFollow
     * opens with type 1, while onFansClick uses type 0.
     */
    private fun onFollowClick(view: View?) {
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!firstChargeDialog.isAdded)
                firstChargeDialog.show(supportFM)
        } else {
            openFansFollow(1)
        }
    }

    private fun onFansClick(view: View?) {
        if (ConstantCacha.isFirstRechargeGuide && !ConstantCacha.isReCharge) {
            if (!firstChargeDialog.isAdded)
                firstChargeDialog.show(supportFM)
        } else {
            openFansFollow(0)
        }
    }

    private fun onFansRankClick(view: View?) {
        val postcard: Postcard? = ARouter.getInstance().build("/fan/fanGroup")
        PRouter.navigateWithCallback(
            context,
            postcard, null
        )

    }


    /**
     * Records statistic 49, then opens the noble page. pageVipLevel is 1 when honorCoin is set and
     * 0 otherwise.
     */
    private fun onNobleClick(view: View?) {
        BuryPointHelper.buryStatistic(49)
        if (isHonorCoin()) {
            openVipNoble(true)
        } else
            openVipNoble(false)
    }

    /**
     * Records statistic 52, sends the "wdqb" statistics request, and opens the wallet route
     * without waiting for the request.
     */
    private fun onWalletClick(view: View?) {
        BuryPointHelper.buryStatistic(52)
        // The statistics request is subscribed with empty handlers, so its result and errors are
        // not used here.
        ReposityManager.getInstance().obtainReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "3", "wdqb")
            .subscribe({}, {})
        PRouter.openRoute(
            context,
            "/userCenter/myWallet"
        )
    }

    private fun onAccountClick(view: View?) {
        PRouter.openRoute(
            context,
            "/userCenter/AccountSafeActivity"
        )
    }

    /**
     * Sends the "lxkf" statistics request before starting the chat. If there is no user info, the
     * uid, nickname and avatar passed are null. The last two arguments describe the device (brand
     * plus build version) and the platform app id and channel.
     */
    private fun onServiceClick(view: View?) {
        ReposityManager.getInstance().obtainReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "3", "lxkf")
            .subscribe({}, {})
        val userInfo = UserInfoManager.getUserInfo()
        CustomerserviceManager.getInstance().startChat(
            context?.applicationContext,
            userInfo?.uid,
            userInfo?.nickname,
            userInfo?.avatar, "", "官方客服",
            Utility.getPhoneBrand() + Utility.getBuildVersion(),
            "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic()
        )
    }

    private fun onSettingClick(view: View?) {

        ReposityManager.getInstance().obtainReposity(UserReposity::class.java)
            .liveListStatistics(UserInfoManager.getUserId(), "3", "sz")
            .subscribe({}, {})

        PRouter.openRoute(
            context,
            "/userCenter/setting"
        )
    }

    /**
     * Confirming stores hasTipBind = true and hides the tip; after that, updateUserView skips its
     * bind-tip block, so the tip is no longer shown or hidden there. Cancelling changes nothing.
     */
    private fun onBindTipCloseClick(view: View?) {
        var dialog =
            CommonTipDialog.TipBuild().isNeedCancelBtn(true).setTittle("提示").setContent("不显示此消息")
                .setListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        SpUtil.obtain(SPConstant.AppConfig.spName).put("hasTipBind", true)
                        requireView().findViewById<ConstraintLayout>(R.id.clTipBind).visibility =
                            View.GONE
                    }

                }).build()
        dialog.show(supportFM)
    }

    /**
     * Opens the phone-binding page using the hosting activity as context.
     */
    private fun onBindTipClick(view: View?) {
        PRouter.openRoute(
            activity,
            "/userCenter/bindPhoneNew"
        )
    }

    /**
     * launchWhenStarted runs the body only while the fragment is at least STARTED and suspends it
     * below that. The one-second delay runs before the width is measured. Example: a 1080 px
     * screen at density 3 gives 360 dp, so the banner asks for 330 dp, with 2.30769 passed on
     * unchanged.
     */
    private fun loadBannerAd() {
        lifecycleScope.launchWhenStarted {
            delay(1000)
            val screenWidth = ScreenUtil.getScreenWidth()
            // banner width in dp, 30dp narrower than the screen
            val viewWidth = ViewUtil.px2dp(screenWidth) - 30
            bannerAdHelper?.loadBannerAd(
                viewWidth.toFloat(),
                2.30769,
                requireView().findViewById<ViewGroup>(R.id.bannerContainer),
                requireActivity()
            )
        }
    }

    private fun onBannerAdTimeout() {
        loadBannerAd()
    }

    private fun onBannersLoaded(list: MutableList<BannerModel>?) {
    }

    /**
     * Both branches give type 5 and bury ids 50 and 51; only pageVipLevel differs (1 or 0).
     */
    private fun openVipNoble(hasHonorCoin: Boolean) {
        var postcard: Postcard? = null
        postcard = if (hasHonorCoin) {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)
        } else {
            ARouter.getInstance().build("/userCenter/VipNobleActivity")
                .withInt("type", 5).withInt("pageVipLevel", 0)
                .withInt("bury_member_pay", 50)
                .withInt("bury_noble_pay", 51)

        }
        PRouter.navigate(
            context,
            postcard
        )
    }

    /**
     * The type is passed through unchanged: 1 from the follow click and 0 from the fans click.
     */
    private fun openFansFollow(type: Int) {
        val postcard: Postcard? =
            ARouter.getInstance().build("/userCenter/FansFollow").withInt("type", type)
        PRouter.navigate(
            context,
            postcard
        )

    }

    override fun onResume() {
        super.onResume()
        // Tells the view model on every resume, not only the first.
        viewModel.onPageResume()
    }


    fun setHonorCoin(honorCoin: Boolean) {
        this.honorCoin = honorCoin
    }

    fun isHonorCoin(): Boolean = honorCoin

    fun setBannerModels(bannerModels: MutableList<BannerModel>) {
        this.bannerModels = bannerModels
    }

    fun getBannerModels(): MutableList<BannerModel> = bannerModels

    /**
     * 更新页面显示
     */
    fun updateUserView() {
        // Runs before anything else, so the banner list is empty even when there is no user info.
        bannerModels.clear()
        var userInfo = UserInfoManager.getUserInfo()
        // The view model is notified before the view is redrawn, and even when UserInfoManager has
        // no user.
        viewModel?.onUserViewUpdate()
        if (userInfo != null) {
            val isMember: Boolean = userInfo.isMember
            val level: String? = userInfo.vip?.level
            LogUtil.debug("isMember-->${isMember} -- level--->${level}")
            // Examples: level "3" gives 3.0 > 0, so honorCoin equals isGetHonorCoin; level "0"
            // gives false; a null or empty level also gives false.
            if (!TextUtils.isEmpty(level)) {
                if (level!!.toDouble() > 0) {
                    honorCoin = true
                    if (!userInfo.isGetHonorCoin) {
                        honorCoin = false
                    }
                } else {
                    honorCoin = false
                }
            } else
                honorCoin = false
        }

        if (userInfo != null) {
            // The font is loaded from assets again on every update, and mContext must be non-null
            // here. Only the follow and fan counts use it.
            val fontFace = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            requireView().findViewById<TextView>(R.id.tvFollowNumber).typeface = fontFace
            requireView().findViewById<TextView>(R.id.tvFansNumber).typeface = fontFace

            requireView().findViewById<TextView>(R.id.tvName).setText(userInfo.nickname)
            requireView().findViewById<TextView>(R.id.tvUserId).setText(userInfo.uid)
            requireView().findViewById<TextView>(R.id.tvFollowNumber).setText(userInfo.concern)
            requireView().findViewById<TextView>(R.id.tvFansNumber).setText(userInfo.fans)

            ImageLoader.with(context)
                .load(userInfo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(requireView().findViewById<View>(R.id.ivAvatar))
        }

        // Runs only until the user confirms the close dialog. A cellphone of 11 or more characters
        // hides the tip, while a null or shorter number shows it.
        if (!SpUtil.obtain(SPConstant.AppConfig.spName).getBoolean("hasTipBind", false)) {
            val info = UserInfoManager.getUserInfo()
            val cellphone = info?.getCellphone()
            if (cellphone != null && cellphone.length >= 11) {
                requireView().findViewById<ConstraintLayout>(R.id.clTipBind).visibility =
                    View.GONE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.clTipBind).visibility =
                    View.VISIBLE
            }
        }

    }

    /**
     * The page is redrawn from UserInfoManager each time it becomes visible, not only when
     * LiveData changes. Before its view exists there is nothing to redraw yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            updateUserView()
        }
    }
    fun onDataRefresh(){

    }

}
