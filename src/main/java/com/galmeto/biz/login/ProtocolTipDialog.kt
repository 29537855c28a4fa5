package com.galmeto.biz.login

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * Asks the user to accept the updated agreement and privacy policy. Agree → the listener's
 * positive click and close; disagree → the listener's negative click (the caller asks again).
 */
open class ProtocolTipDialog : BaseDialogFragment() {

    init {
        applyCancelable(false)
    }

    open val contentRes: Int get() = R.string.protocol_tip_content

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol_tip

    override fun init() {
        requireView().findViewById<TextView>(R.id.tvContent).setText(contentRes)
        requireView().findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tvDisagree).setOnClickListener { onDisagree() }
    }

    open fun onDisagree() {
        mDefaultListener?.onDialogNegativeClick(this, "")
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(l: BaseDialogListener) = apply { listener = l }

        fun build() = ProtocolTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }
}

/** The second ask after a refusal; refusing again only closes it. */
class ProtocolAgainTipDialog : ProtocolTipDialog() {

    override val contentRes: Int get() = R.string.protocol_again_content

    override fun onDisagree() {
        super.onDisagree()
        dismiss()
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(l: BaseDialogListener) = apply { listener = l }

        fun build() = ProtocolAgainTipDialog().apply { listener?.let { setDefaultListener(it) } }
    }
}
