/*
 * The caller sets itemId, skipType and skipCallback before the view is built. setViewData then
 * draws the status and wires the claim button. A successful claim through MailBoxViewModel redraws
 * the status locally.
 */
package com.galmeto.live.room.mailbox.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.BaseFragment
import com.galmeto.base.utils.LifeCircleCallBack
import com.galmeto.live.R
import com.galmeto.live.room.mailbox.MailBoxViewModel

/** One mail: an unclaimed one (skipType 0) can be claimed, which then calls skipCallback. */
class SkipDetailFragment : BaseFragment<MailBoxViewModel>() {
    /**
     * Must parse as an Int, since the claim click calls toInt on it.
     */
    var itemId: String = ""
    var skipType: Int = 0
    var skipCallback: () -> Unit = {}

    override fun requestLayoutId(): Int = R.layout.fragment_mail_skip_detail

    override fun initData(argments: Bundle?) {
    }

    override fun initView(rootView: View?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        showStatus()
        requireView().findViewById<TextView>(R.id.tv_mail_receive).setOnClickListener {
            // The callback is given the fragment's lifecycle. On success it sets skipType to 1, so
            // showStatus switches the label and hides the claim button before skipCallback runs.
            viewModel.receiveMail(itemId.toInt(), LifeCircleCallBack<Unit>(lifecycle) {
                skipType = 1
                showStatus()
                skipCallback()
            })
        }
    }

    private fun showStatus() {
        requireView().findViewById<TextView>(R.id.tv_mail_status).text = if (skipType == 0) "未领取" else "已领取"
        requireView().findViewById<TextView>(R.id.tv_mail_receive).visibility = if (skipType == 0) View.VISIBLE else View.GONE
    }

    override fun observeLiveData() {
    }
}
