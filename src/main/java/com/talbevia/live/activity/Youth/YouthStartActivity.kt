/*
 * Shows the youth-mode start screen in the base activity's layout with a set title, and a tap on
 * its start button routes by path string to the first password-setup screen; it observes no
 * view-model data.
 */
package com.talbevia.live.activity.Youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.talbevia.live.R
import com.talbevia.live.activity.main.MainViewModel
import com.pince.prouter.PRouter
import com.galmeto.base.BaseActivity

@com.alibaba.android.arouter.facade.annotation.Route(path = "/Youth/YouthModeActivity")
class YouthStartActivity :
    BaseActivity<MainViewModel>() {


    override fun observeLiveData() {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("青少年模式")
        findViewById<Button>(R.id.btn_start_youth).setOnClickListener {
            navigateToSetPassword(
                this,
                it
            )
        }
    }

    override fun requestLayoutId(): Int = R.layout.activity_under_age_start

    /**
     * Both parameters go unused, because navigation works by route path and that exact string must
     * be registered for the target screen.
     */
    private fun navigateToSetPassword(activity: YouthStartActivity, view: View) {
        PRouter.navigate(activity, "/Youth/YouthSetPasswordOneActivity")
    }

}
