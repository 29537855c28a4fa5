/*
 * Shows a centered prompt for binding a WeChat account. The view model is built from the
 * activity's application and the fragment arguments, and its bind-success LiveData shows a
 * centered toast and closes the dialog. init reads that view model and hands it the hosting
 * BaseActivity, so the base class must call createViewModelAndObserveLiveData first. Tapping the
 * bind text starts binding only when the WeChat client is installed, and otherwise shows a toast
 * instead.
 */
package com.galmeto.live.room.dialog

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.pince.frame.mvvm.ViewModelFactory
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asCenterToast
import com.galmeto.base.ext.asToast
import com.galmeto.live.R
import com.galmeto.live.room.viewModel.WxBindViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * desc:微信绑定提示框
 **/
class WxBindWxDialog: BaseDialogFragment() {
    /**
     * Assigned in createViewModelAndObserveLiveData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: WxBindViewModel
    private var wxApi: IWXAPI? = null
    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_wxbingwx

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        val factory = ViewModelFactory(requireActivity().application, arguments)
        viewModel = ViewModelProviders.of(this, factory).get(WxBindViewModel::class.java)
        // Using the fragment as lifecycle owner stops these updates once the dialog is destroyed.
        viewModel.bindSuccessLiveData().observe(this) {
            "微信绑定成功".asCenterToast()
            dismiss()
        }
    }

    override fun init() {
        wxApi = WXAPIFactory.createWXAPI(context, null)
        //需要注册到微信
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        // The cast throws ClassCastException when the host activity is not a BaseActivity.
        viewModel.attachActivityHandler(activity as BaseActivity<*>)
        requireView().findViewById<TextView>(R.id.tvBindWx).setOnClickListener {
            if(wxApi!!.isWXAppInstalled) {
                viewModel.startBind()
            } else {
                "您还未安装微信客户端".asToast()
            }

        }

        requireView().findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        dialog?.apply {
            val params = this.window?.attributes
            params?.apply {
                this.windowAnimations = com.galmeto.base.R.style.comDialogAnim
            }
        }
    }
}
