/*
 * Shows the first-charge offer in the shared dialog_base_charge layout. The title starts as fixed
 * text and gains the cash figure once the config request succeeds. Buy opens CommonWebActivity on
 * the pay page with type=1 and closes the dialog; close only dismisses.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.BaseApplication
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.service.config.ConfigReposity
import com.pince.frame.mvvm.architecture.ReposityManager
import web.CommonWebActivity

/** The first-recharge offer (server config); buying opens the pay page. */
class FirstChargeDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_base_charge

    override fun init() {
        val title = requireView().findViewById<TextView>(R.id.tvChargeTitle)
        title.text = "首充尊享"
        // A failed request goes to the empty error handler and leaves the plain title. The view
        // check skips the update once the fragment no longer has a view.
        ReposityManager.getInstance().getRepo(ConfigReposity::class.java).getFirstChargeConfigNew(BaseApplication.appId)
            .subscribe({ if (view != null) title.text = "首充尊享 ¥${it.cash}" }, {})
        requireView().findViewById<TextView>(R.id.tvChargeBuy).setOnClickListener {
            CommonWebActivity.start(requireContext(), WebTransportModel().apply { url = WebUrlConfig.PAY_PAL + "?type=1" })
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvChargeClose).setOnClickListener { dismiss() }
    }
}
