/*
 * Centered, cancelable dialog that takes a liverId through its arguments and offers two buttons.
 * One closes the dialog. The other opens a WebDialogFragment on the URL from
 * EnvironmentConfig.sGoldenAutumnBean, tagged with that liverId, and then closes this dialog.
 * Create it with newInstance so that init can read the id back from the arguments.
 */
package com.galmeto.module.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.module.chat.R
import web.WebDialogFragment

class LimitChatDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    companion object {

        fun newInstance(liverId : String) : LimitChatDialog {
            val dialog = LimitChatDialog()
            val bundle = Bundle()
            bundle.putString("liverId", liverId)
            dialog.arguments = bundle

            return dialog
        }
    }


    /**
     * Filled in init from the arguments, and stays empty if the dialog was built without them.
     */
    var liverId = ""


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_xk_send
    }


    override fun init() {
        arguments?.let{
            liverId = it.getString("liverId").toString()
        }
        (view?.findViewById<TextView>(R.id.tvCloseDialog) as TextView).setOnClickListener(this::onCloseClicked)
        (view?.findViewById<TextView>(R.id.tvLimitContinue) as TextView).setOnClickListener(this::onContinueClicked)
    }


    private fun onCloseClicked(view: View) {
       dismiss()
    }


    private fun onContinueClicked(view : View) {
        val webTransportModel = WebTransportModel()
        webTransportModel.url = EnvironmentConfig.sGoldenAutumnBean.href
        webTransportModel.auid = liverId
        webTransportModel.burType = 111
        webTransportModel.isTrans = true

        // Shown on the parent fragment manager before dismiss, so the web dialog does not depend
        // on this dialog staying open.
        val dialog = WebDialogFragment.newInstance()
        dialog.setWebTransportModel(webTransportModel)
        dialog.show(parentFragmentManager)
        dismiss()
    }

}
