/*
 * Process-wide singleton holding at most one ProgressDialog. Each show dismisses the previous
 * dialog before making a new one over the given activity.
 */
package com.galmeto.base.widget

import android.app.Activity
import android.app.ProgressDialog

/** One progress dialog at a time, over the given activity. */
class LoadingDialog private constructor() {
    private var dialog: ProgressDialog? = null

    fun showLoadingDialog(activity: Activity?, msg: String) {
        // A null or finishing activity is skipped, and the current dialog is left as it is.
        if (activity == null || activity.isFinishing) return
        cancelLoadingDialog()
        dialog = ProgressDialog(activity).apply {
            setMessage(msg)
            show()
        }
    }

    fun cancelLoadingDialog() {
        // Dismisses the dialog only if it is still showing, then forgets it; a call with no dialog
        // does nothing.
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    companion object {
        private val instance = LoadingDialog()
        fun getInstance() = instance
    }
}
