/*
 * A confirm or cancel dialog whose layout is set only when showDialog runs; each button tells the
 * listener, if one is set, and then dismisses.
 */
package com.galmeto.live.room.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.galmeto.live.R

/** Asks whether to really leave the offer. */
class BixinTipDialog(context: Context?) : Dialog(context!!) {

    interface OnClickListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: OnClickListener? = null

    fun setOnClickListener(l: OnClickListener) {
        listener = l
    }

    fun showDialog() {
        // The buttons exist only after this call, so both clicks are wired here and not in the
        // constructor.
        setContentView(R.layout.dialog_bixin_tip)
        findViewById<View>(R.id.tvConfirm)?.setOnClickListener { listener?.onConfirm(); dismiss() }
        findViewById<View>(R.id.tvCancel)?.setOnClickListener { listener?.onCancel(); dismiss() }
        show()
    }
}
