/*
 * Loads the URL passed in the arguments into a CompatWebView inside dialog_base_web, with a close
 * button that dismisses.
 */
package com.galmeto.base.dialog

import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.widget.CompatWebView

/** A web page (arguments "fragmentData" = its URL) in a dialog. */
class WebViewDailog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_base_web

    override fun init() {
        // A missing fragmentData loads an empty URL, while a dialog with no arguments bundle at
        // all makes requireArguments throw.
        requireView().findViewById<CompatWebView>(R.id.webDialogView).loadUrl(requireArguments().getString("fragmentData") ?: "")
        requireView().findViewById<TextView>(R.id.tvWebClose).setOnClickListener { dismiss() }
    }
}
