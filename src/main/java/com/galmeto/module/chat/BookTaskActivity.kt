/*
 * Shows a full-screen static page, reached through the ARouter path below: the default toolbar is
 * hidden, the status bar is made translucent, and the back icon closes the activity.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.galmeto.base.BaseActivity
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.utils.StatusBarUtil

@com.alibaba.android.arouter.facade.annotation.Route(path = "/message/bookTaskActivity")
class BookTaskActivity : BaseActivity<BookViewModel>() {

    override fun requestLayoutId(): Int {
        return R.layout.activity_book_task
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        toolbar.visibility = View.GONE
        // Makes the status bar translucent so the layout can draw beneath it.
        StatusBarUtil.setTranslucentStatus(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackClick(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    override fun initViews() {

    }

    override fun observeLiveData() {

    }

}
