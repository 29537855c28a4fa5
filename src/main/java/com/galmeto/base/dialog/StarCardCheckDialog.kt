/*
 * Shows a centered, cancelable notice with highlighted HTML text and two choices, and reports
 * which one was tapped. tv_starcard calls the default listener's positive callback and tv_noble
 * its negative callback, each with an empty string, and then dismisses. The listener can tell the
 * two choices apart only by which callback fires.
 */
package com.galmeto.base.dialog

import android.text.Html
import android.widget.TextView

import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class StarCardCheckDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_starcard_check
    }

    override fun init() {

        applyCancelable(true)

        applyGravityStyle(GravityEnum.Center)

        requireView().findViewById<TextView>(R.id.tv_content).text= Html.fromHtml("仅限<font color='#FF2B56'>星卡</font>和<font color='#FF2B56'>贵族</font>可用")
        requireView().findViewById<TextView>(R.id.tv_starcard).setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this,"")
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_noble).setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this,"")
            dismiss()
        }


    }

}
