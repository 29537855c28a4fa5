package com.galmeto.base.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/** Title, content, confirm and an optional cancel; reports through the default listener. */
class CommonTipDialog : BaseDialogFragment() {

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        val args = requireArguments()
        requireView().findViewById<TextView>(R.id.tvTipTitle).text = args.getString("title")
        requireView().findViewById<TextView>(R.id.tvTipContent).text = args.getString("content")
        requireView().findViewById<TextView>(R.id.tvTipConfirm).run {
            text = args.getString("okText")
            setOnClickListener {
                mDefaultListener?.onDialogPositiveClick(this@CommonTipDialog, "")
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tvTipCancel).run {
            text = args.getString("cancelText")
            visibility = if (args.getBoolean("needCancel")) View.VISIBLE else View.GONE
            setOnClickListener {
                mDefaultListener?.onDialogNegativeClick(this@CommonTipDialog, "")
                dismiss()
            }
        }
    }

    override fun setDefaultListener(listener: BaseDialogListener): CommonTipDialog {
        super.setDefaultListener(listener)
        return this
    }

    class TipBuild {
        private var title = ""
        private var content = ""
        private var needCancel = true
        private var listener: BaseDialogListener? = null

        fun setTittle(title: String) = apply { this.title = title }
        fun setContent(content: String) = apply { this.content = content }
        fun isNeedCancelBtn(need: Boolean) = apply { needCancel = need }
        fun setListener(listener: BaseDialogListener) = apply { this.listener = listener }

        fun build(): CommonTipDialog = newInstance(title, content, needCancel, "确定").also { d -> listener?.let { d.setDefaultListener(it) } }
    }

    companion object {
        fun newInstance(title: String, content: String, needCancel: Boolean, okText: String, cancelText: String = "取消"): CommonTipDialog {
            return CommonTipDialog().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("content", content)
                    putBoolean("needCancel", needCancel)
                    putString("okText", okText)
                    putString("cancelText", cancelText)
                }
            }
        }
    }
}
