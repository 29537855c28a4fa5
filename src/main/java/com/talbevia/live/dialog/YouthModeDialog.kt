package com.talbevia.live.dialog

import android.content.Intent
import android.widget.Button
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R
import com.talbevia.live.activity.Youth.YouthStartActivity

/** The daily youth-mode reminder: open youth mode, or "I know" which runs the caller's ClickDismiss. */
class YouthModeDialog : BaseDialogFragment() {

    interface ClickDismiss {
        fun onClickDismiss()
    }

    companion object {
        /**
         * The one shared dialog that getInstance hands out until it is destroyed.
         */
        private var instance: YouthModeDialog? = null

        fun getInstance(): YouthModeDialog = instance ?: YouthModeDialog().also { instance = it }
    }

    /**
     * Because getInstance returns the same object, a later setClickDismiss replaces the earlier
     * listener.
     */
    private var clickDismiss: ClickDismiss? = null

    fun setClickDismiss(clickDismiss: ClickDismiss) {
        this.clickDismiss = clickDismiss
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_youth_mode

    override fun init() {
        view?.findViewById<Button>(R.id.btnYouthGo)?.setOnClickListener {
            startActivity(Intent(requireContext(), YouthStartActivity::class.java))
            dismiss()
        }
        view?.findViewById<Button>(R.id.btnYouthKnow)?.setOnClickListener {
            // Runs before the dismiss, and only when a listener was set.
            clickDismiss?.onClickDismiss()
            dismiss()
        }
    }

    override fun onDestroy() {
        // Clears the shared reference only if it still points at this dialog, so a newer instance
        // is never dropped.
        if (instance == this) instance = null
        super.onDestroy()
    }
}
