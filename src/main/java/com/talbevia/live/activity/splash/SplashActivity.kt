package com.talbevia.live.activity.splash

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.galmeto.base.BaseActivity
import com.pince.prouter.PRouter
import com.talbevia.live.R

/**
 * Launcher: shows the boot image while SplashViewModel loads the host config and checks the
 * stored login, then opens the main screen or the login screen.
 */
class SplashActivity : BaseActivity<SplashViewModel>() {

    override fun requestLayoutId(): Int = R.layout.activity_splash

    override fun isToolBarEnable(): Boolean = false

    override fun observeLiveData() {
        viewModel.hostConfigLiveData.observe(this, Observer { viewModel.startApp() })
        viewModel.bootImgLiveData.observe(this, Observer { bootImg ->
            bootImg?.img?.let { Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_boot)!!) }
        })
        viewModel.loginModelLiveData.observe(this, Observer { loggedIn ->
            PRouter.navigate(this, if (loggedIn) "/main/main" else "/login/login")
            finish()
        })
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        viewModel.startFetch()
    }
}
