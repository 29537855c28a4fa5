/*
 * A centered dialog with a close icon and a recharge action. The recharge action builds a web
 * transport model from the PayPal URL with a fixed query, a type code and a localized title, and
 * opens it in the common web activity.
 */
package com.talbevia.live.activity.book

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.pince.idialog.BaseDialogFragment
import com.pince.idialog.gravity.GravityEnum
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import web.CommonWebActivity

class BookRechargeDialog : BaseDialogFragment() {

    init {
        setGravity(GravityEnum.Center)
        // Touching outside the dialog does not cancel it, so the close icon is the in-dialog way
        // out.
        setCanceledOnTouchOutside(false)
    }

    override fun getLayoutId(): Int = R.layout.dialog_book_recharge

    override fun bindViews() {

        // The !! means a layout without this id fails with a NullPointerException as soon as the
        // views are bound.
        view?.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            dismissDialog(it)
        }

        view?.findViewById<TextView>(R.id.tbGoRecharge)!!.setOnClickListener {
            openRechargePage(it)
        }
    }

    override fun initData() {

    }

    private fun dismissDialog(view: View) {
        this@BookRechargeDialog.dismiss()
    }

    private fun openRechargePage(view: View) {
        val transportModel = WebTransportModel()

        transportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
        transportModel.burType = 99
        transportModel.title = getString(R.string.title_recharge)
        CommonWebActivity.start(requireContext(), transportModel)
    }
}
