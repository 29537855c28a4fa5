/*
 * Uses the same layout and buttons as FirstChargeDialog, but with a fixed title and no request.
 * Buy opens the pay page in CommonWebActivity with type=2 and dismisses; close only dismisses.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import web.CommonWebActivity

/** Gold (VIP) recharge offer; buying opens the pay page. */
class GoldChargeDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_base_charge

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvChargeTitle).text = "充值解锁金牌主播"
        requireView().findViewById<TextView>(R.id.tvChargeBuy).setOnClickListener {
            // The only difference in the address is type=2, where the first-charge dialog sends
            // type=1.
            CommonWebActivity.start(requireContext(), WebTransportModel().apply { url = WebUrlConfig.PAY_PAL + "?type=2" })
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvChargeClose).setOnClickListener { dismiss() }
    }
}
