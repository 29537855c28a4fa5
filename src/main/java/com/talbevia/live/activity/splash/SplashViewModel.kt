/*
 * Drives the splash screen's startup requests and reports their outcomes through three LiveData
 * fields. startFetch loads the host configuration. When that fails outside environment type 2, it
 * asks SpiderBuilder for a new HOST_CONFIG value up to two times, and each spider success runs
 * startFetch again; otherwise it signals hostConfigLiveData as true anyway. startApp starts the
 * switch, login, boot image and ad requests one after another, but none waits for another's
 * result. retryCount is the only state kept across attempts and changes only in the error path and
 * setRetryCount.
 */
package com.talbevia.live.activity.splash

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.json.JsonUtil
import com.pince.logger.LogUtil
import com.pince.switchenv.SwitchEnvHelper
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.pince.ut.AppUtil
import com.pince.ut.SpUtil
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.BootImg
import com.galmeto.base.bean.HostConfig
import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.Switch
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.login.LoginReposity
import com.galmeto.base.utils.SimpleRequestUitls
import com.galmeto.base.utils.Utility

/**
 * Also acts as the SpiderBuilder callback, so the spider lookup started in onHostConfigError
 * reports back into this same instance.
 */
class SplashViewModel constructor(application: Application, params: Bundle) : BaseViewModel(application, params), SpiderBuilder.SpiderCallback {


    /**
     * Receives the boot image, or null when its request fails.
     */
    val bootImgLiveData: MutableLiveData<BootImg> by lazy {
        MutableLiveData<BootImg>()
    }

    /**
     * True after a successful auto-login; false when no user info is stored or when auto-login
     * fails.
     */
    val loginModelLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set to true on every host-config outcome except a spider error, so an observer should read
     * it as "may continue", not as proof that the config loaded.
     */
    val hostConfigLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }


    fun startFetch() {
        LogUtil.info("startFetch-->" + EnvironmentConfig.HOST_CONFIG + " -- " + SwitchEnvHelper.getInstance().getCurrentEnv().type)
        fetchHostConfig()
    }

    /**
     * Counts host-config failures outside environment type 2: the first failure makes it 1 and the
     * second makes it 2, and both start a spider lookup; the third makes it 3 and posts true
     * instead.
     */
    private var retryCount = 0

    fun setRetryCount(count: Int) {
        retryCount = count
    }

    fun getRetryCount(): Int {
        return retryCount
    }


    /**
     * Called only from startFetch, so each spider success repeats this request against the newly
     * set HOST_CONFIG.
     */
    private fun fetchHostConfig() {
        getRepo(ConfigReposity::class.java).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe({
                    onHostConfigLoaded(this, it)
                }, {
                    onHostConfigError(this, it)
                })
    }


    private fun onHostConfigLoaded(viewModel: SplashViewModel, hostConfig: HostConfig) {
        EnvironmentConfig.updateCahceConfig(hostConfig)
        viewModel.hostConfigLiveData.value = true
    }

    private fun onHostConfigError(viewModel: SplashViewModel, error: Throwable) {
        error.printStackTrace()
        //环境类型不为 2 时，最多重试两次走 Spider
        if (SwitchEnvHelper.getInstance().getCurrentEnv().type != 2) {
            retryCount++
            if (retryCount <= 2) {
                // The lookup's result arrives in onSuccess or onError below, because this instance
                // is passed as the callback.
                SpiderBuilder().setTimeout(8 * 1000)//超时时间
                        .setCallback(viewModel)//结果
                        .setKey(Utility.getSpiderKey())//下面的关键字
                        .setUrl("https://config.example/spider/README.md")//解析地址
                        .start()
            } else {
                viewModel.hostConfigLiveData.value = true
            }
        } else {
            //类型为 2 的环境直接告诉获取成功
            viewModel.hostConfigLiveData.value = true
        }
    }

    /**
     * Stores the raw spider response as the host config and restarts the fetch; retryCount is not
     * reset, so the two-lookup limit covers all these restarts together.
     */
    override fun onSuccess(rsp: String?, result: SpiderDoc?) {
        LogUtil.info("startFetch SpiderBuilder onSuccess --> " + rsp)
        EnvironmentConfig.HOST_CONFIG = rsp
        startFetch()
    }

    /**
     * A failed lookup never posts hostConfigLiveData and goes straight to startApp.
     */
    override fun onError(error: Exception?) {
        LogUtil.e("startFetch SpiderBuilder error --> " + error?.message)
        startApp()
    }

    fun startApp() {

        // The result handler stores the switch in ConstantCacha.smallSaftyTask; the same pattern
        // below fills smallLiveRoomTask.
        SimpleRequestUitls.switch_("smallSaftyTask", { switchResM ->
            ConstantCacha.smallSaftyTask = switchResM.isSwitchs
        })
        checkLoginStatus()
        fetchBootImg()
        SimpleRequestUitls.switch_("smallLiveRoomTask", { switchResM ->
            ConstantCacha.smallLiveRoomTask = switchResM.isSwitchs
        })
        fetchShowAdConf()
        fetchReviewAnchorSwitch()
        fetchShowAdvSwitch()
    }

    fun fetchShowAdConf() {
        getRepo(ConfigReposity::class.java).getShowAdConf("223")
                .subscribe({ showAdConf ->
                    saveShowAdConf(showAdConf)
                }, { error ->
                    onShowAdConfError(error)
                })
    }

    /**
     * Persists the whole config as a JSON string in the Config preferences under
     * KEY_SPLASH_AD_CONF.
     */
    private fun saveShowAdConf(showADConf: ShowAdConf) {
        SpUtil.getInstance(SPConstant.Config.spName)
                .putString(SPConstant.Config.KEY_SPLASH_AD_CONF, JsonUtil.toJson(showADConf))
    }

    private fun onShowAdConfError(error: Throwable) {
        error.printStackTrace()
    }


    fun fetchShowAdvSwitch() {
        // Sends the user id, the switch name and the current version code as a string;
        // fetchReviewAnchorSwitch uses the same call with another name.
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "spIsShowAdv", AppUtil.getVersionCode(AppCache.getContext()).toString()).subscribe({
            saveShowAdvSwitch(it)
        }, {
            onShowAdvSwitchError(it)
        })
    }

    /**
     * 存显示广告开关
     */
    private fun saveShowAdvSwitch(switch: Switch) {
        // This switch is kept both in memory and in preferences, so it is still there after the
        // process restarts.
        ConstantCacha.isAdShowTotal = switch.isSwitchs
        SpUtil.getInstance(SPConstant.Config.spName)
                .putBoolean(SPConstant.Config.KEY_SP_SHOWADV, switch.isSwitchs)
    }

    private fun onShowAdvSwitchError(error: Throwable) {
        error.printStackTrace()
    }


    /**
     * 获取启动页图片
     */
    private fun fetchBootImg() {
        getRepo(ConfigReposity::class.java).getBootImg()
                .subscribe({
                    onBootImgLoaded(this, it)
                }, {
                    onBootImgError(this, it)
                })
    }


    private fun onBootImgLoaded(viewModel: SplashViewModel, bootImg: BootImg) {
        viewModel.bootImgLiveData.value = bootImg
    }


    private fun onBootImgError(viewModel: SplashViewModel, error: Throwable) {
        // Posting null lets an observer tell a failed request apart from a missing value.
        viewModel.bootImgLiveData.value = null
        error.printStackTrace()
    }


    /**
     * With no stored user info no request is made, and observers get false at once.
     */
    private fun checkLoginStatus() {
        if (UserInfoManager.getUserInfo() != null) {
            performAutoLogin()
        } else {
            loginModelLiveData.value = false
        }
    }

    private fun performAutoLogin() {
        getRepo(LoginReposity::class.java).autoLogin(UserInfoManager.getUserId())
                .subscribe({ loginModel ->
                    onAutoLoginSuccess(this, loginModel)
                }, { error ->
                    onAutoLoginError(this, error)
                })
    }


    private fun onAutoLoginSuccess(viewModel: SplashViewModel, loginModel: LoginModel) {
        BuryPointHelper.buryStatistic(59)
        // The uid from UserInfoManager overwrites whatever uid the response carried before the
        // model is stored.
        loginModel.uid = UserInfoManager.getUserId()
        UserInfoManager.updateLoginModel(loginModel)
        viewModel.loginModelLiveData.value = true
    }

    private fun onAutoLoginError(viewModel: SplashViewModel, error: Throwable) {
        viewModel.loginModelLiveData.value = false
        // Besides posting false, the error message is shown to the user as a toast.
        ToastUtil.show(viewModel.getApplication(), error.message)
        error.printStackTrace()
    }

    fun fetchReviewAnchorSwitch() {
        getRepo(ConfigReposity::class.java).getSwitchs(UserInfoManager.getUserId(), "reviewAnchor", AppUtil.getVersionCode(AppCache.getContext()).toString()).subscribe({
            saveReviewAnchorSwitch(it)
        }, {
            onReviewAnchorError(it)
        })
    }


    private fun saveReviewAnchorSwitch(switch: Switch) {
        // Held only in memory, unlike the show-ad switch, so it must be fetched again each launch.
        ConstantCacha.IS_REVIEW_ANCHOR = switch.isSwitchs
    }

    private fun onReviewAnchorError(error: Throwable) {
        error.printStackTrace()
    }

}
