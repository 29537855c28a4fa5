/*
 * Shows a centered, non-cancelable one-yuan payment dialog with an auto-playing animated image.
 * Callers open it through showForLiver, which stores the liver id and the FragmentManager before
 * showing. The play button then records statistic 90 and opens a WebDialogFragment on that same
 * manager, carrying the pay URL, type 91 and the stored id, and then closes this dialog. The close
 * button asks for confirmation through BixinTipDialog, and only the confirm callback dismisses.
 */
package com.galmeto.live.room.dialog

import android.content.DialogInterface
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.live.R
import web.WebDialogFragment

/**
 * desc:一元支付弹窗
 **/
class YiyuanDialog: BaseDialogFragment() {
    var liverId: String = ""

    /**
     * Set only by showForLiver; if the dialog is shown any other way, tapping play throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogManager: FragmentManager

    init {
        // With back presses and outside taps ignored, the close button's confirmed path is the way
        // out.
        applyCancelable(false)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_yi_yuan
    }

    override fun createViewModelAndObserveLiveData() {
    }

    fun showForLiver(liverId: String, dialogManager: FragmentManager) {
        this.liverId = liverId
        this.dialogManager = dialogManager
        show(dialogManager)
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.ivPlay).setOnClickListener {
            BuryPointHelper.buryStatistic(90)
            val webTransportModel =  WebTransportModel()
            webTransportModel.url = WebUrlConfig.YIYUAN_PAY
            webTransportModel.burType = 91
            webTransportModel.auid = liverId
            val webDialog = WebDialogFragment.newInstance()
            webDialog.setWebTransportModel(webTransportModel)
            webDialog.show(dialogManager)
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            val bixinTipDialog = BixinTipDialog(context)
            bixinTipDialog.setOnClickListener(object : BixinTipDialog.OnClickListener {
                override fun onConfirm() {
                    dismiss()
                }

                override fun onCancel() {
                }
            })
            bixinTipDialog.showDialog()
        }

        requireView().findViewById<SimpleWebpView>(R.id.webpView).loadRes(R.drawable.bixin)
        requireView().findViewById<SimpleWebpView>(R.id.webpView).setAutoPlay(true)
    }
}
