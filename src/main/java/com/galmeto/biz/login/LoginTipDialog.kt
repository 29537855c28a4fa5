/*
 * Shows a cancelable dialog anchored at the bottom, with links to the user agreement and the
 * privacy policy and a close button. Each link builds a WebTransportModel whose URL depends on the
 * device locale country, then opens it in WebActivity while the dialog stays open. Close notifies
 * an optional CallBack and then dismisses the dialog.
 */
package com.galmeto.biz.login

import android.view.View
import android.widget.TextView

import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig

import web.WebActivity

/**
 * 登录协议提示
 */
class LoginTipDialog : BaseDialogFragment() {

    /**
     * Runs at construction, so cancelability and bottom gravity are set before the dialog is
     * shown.
     */
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }


    override fun getViewLayoutId(): Int = R.layout.dialog_login_tip

    /**
     * Uses view!!, so this must run only after the dialog's view exists, or it throws
     * NullPointerException.
     */
    override fun init() {
        view!!.findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener { onUserAgreementClicked(it) }
        view!!.findViewById<TextView>(R.id.tvUserPrivate).setOnClickListener { onPrivacyClicked(it) }
        view!!.findViewById<TextView>(R.id.tvClose).setOnClickListener { onCloseClicked(it) }
    }
    private fun onUserAgreementClicked(view: View) {
        val transportModel = WebTransportModel()
        transportModel.title = "用户协议"
        // Locale country "CN" picks the Ch URL and any other country the Hk one; the privacy link
        // uses the same rule.
        if (resources.configuration.locale.country == "CN") {//中国
            transportModel.url = WebUrlConfig.lanprotocolscCh
        } else {
            transportModel.url = WebUrlConfig.lanprotocolscHk
        }
        // Both links set isReadProtocol to false before opening the page.
        transportModel.isReadProtocol = false
        WebActivity.start(context, transportModel)
    }
    private fun onPrivacyClicked(view: View) {
        val transportModel = WebTransportModel()
        transportModel.title = "隐私政策"
        if (resources.configuration.locale.country == "CN") {//中国
            transportModel.url = WebUrlConfig.privacyscCh
        } else {
            transportModel.url = WebUrlConfig.privacyscHk
        }
        transportModel.isReadProtocol = false
        WebActivity.start(context, transportModel)
    }
    private fun onCloseClicked(view: View) {
        // The callback is optional; without one the dialog still dismisses.
        callBack?.onClose()
        dismiss()
    }

    interface CallBack {
        fun onClose()
    }

    /**
     * Only setCallBack assigns this; it keeps the last value passed.
     */
    private var callBack :CallBack? = null
    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }
}
