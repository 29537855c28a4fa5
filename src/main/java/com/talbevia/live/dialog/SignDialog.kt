/*
 * Fills the reward line with the title of the SignBean handed to newInstance, and closes on its
 * button.
 */
package com.talbevia.live.dialog

import android.widget.Button
import android.widget.TextView
import com.galmeto.base.bean.SignBean
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** The daily sign-in reward the server answered at start. */
class SignDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(signBean: SignBean): SignDialog = SignDialog().apply { this.signBean = signBean }
    }

    /**
     * Held only in this field and not in the fragment's arguments, so a dialog rebuilt without
     * newInstance has none, and the layout's own text stays.
     */
    private var signBean: SignBean? = null

    override fun getViewLayoutId(): Int = R.layout.dialog_sign

    override fun init() {
        signBean?.title?.let { view?.findViewById<TextView>(R.id.tvSignReward)?.text = it }
        view?.findViewById<Button>(R.id.btnSignOk)?.setOnClickListener { dismiss() }
    }
}
