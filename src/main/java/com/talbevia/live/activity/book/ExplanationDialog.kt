/*
 * A centered explanation dialog that an outside touch cannot cancel. It closes through its close
 * icon, which is looked up with !!, so a layout without that icon fails when the views are bound.
 */
package com.talbevia.live.activity.book

import android.view.View
import android.widget.ImageView
import com.talbevia.live.R
import com.pince.idialog.BaseDialogFragment
import com.pince.idialog.gravity.GravityEnum

class ExplanationDialog : BaseDialogFragment() {

    init {
        setGravity(GravityEnum.Center)
        setCanceledOnTouchOutside(false)
    }

    override fun getLayoutId(): Int = R.layout.dialog_explanation

    override fun bindViews() {
        view?.findViewById<ImageView>(R.id.ivClose)!!.setOnClickListener {
            dismissDialog(it)
        }
    }

    override fun initData() {

    }

    private fun dismissDialog(view: View) {
        this@ExplanationDialog.dismiss()
    }

}
