package com.galmeto.moudule.user

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.bean.UserInfo
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.pince.frame.mvvm.architecture.BaseViewModel

/** The Me tab: the logged-in user's profile, wallet balance and banners from the server. */
class MeViewModel(application: Application) : BaseViewModel(application) {

    val userInfoLiveData = MutableLiveData<UserInfo>()
    val walletLiveData = MutableLiveData<MyWalletModel>()
    val bannerLiveData = MutableLiveData<MutableList<BannerModel>>()

    fun onPageResume() {
        val repo = getRepo(UserReposity::class.java)
        val uid = UserInfoManager.getUserId()
        repo.getUserInfo(uid).subscribe({
            // MeFragment.updateUserView reads the profile from UserInfoManager, so it is stored first.
            UserInfoManager.updateUserInfo(it)
            userInfoLiveData.value = it
        }, { getShowToastLiveData().value = it.message })
        repo.myWallet(uid).subscribe({ walletLiveData.value = it }, {})
        repo.bannerList(uid).subscribe({ bannerLiveData.value = it.toMutableList() }, {})
    }

    /** Called after the page has drawn a new profile; must not post userInfoLiveData again. */
    fun onUserInfoUpdated() {
    }

    /** Called on every redraw of the page; must not post userInfoLiveData again. */
    fun onUserViewUpdate() {
    }
}
