/*
 * Shows an activity image in a centered dialog that can be cancelled, using an ActiveModel passed
 * as a parcelable argument. Create it through newInstance so that init can read the model back.
 * init also saves today's day string in preferences, so the dialog counts as shown whenever it
 * initialises.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.pince.imageloader.ImageLoader
import com.pince.ut.SpUtil
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ActiveDialog : BaseDialogFragment() {

    companion object {

        private const val ACTIVE_MODEL_KEY = "key_Active_Model_ActiveDialog"

        fun getActiveModelKey(): String {
            return ACTIVE_MODEL_KEY
        }

        /**
         * Stores the model in the fragment arguments under ACTIVE_MODEL_KEY, where it survives
         * fragment recreation.
         */
        fun newInstance(activeModel: ActiveModel): ActiveDialog {
            val bundle = Bundle()
            val activeDialog = ActiveDialog()
            bundle.putParcelable(getActiveModelKey(), activeModel)
            activeDialog.arguments = bundle
            return activeDialog
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    private var activeModel: ActiveModel? = null

    /**
     * The day is saved before the arguments are read, so it is recorded even when no model is
     * present.
     */
    override fun init() {
        val day = ActiveUtils.getDayString(System.currentTimeMillis().toString())
        SpUtil.getInstance(SPConstant.AppConfig.spName)
                .putString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, day)


        arguments?.let {
            activeModel = it.getParcelable(getActiveModelKey())
        }


        // Without a model the background image is left unset.
        activeModel?.let {
            ImageLoader.with(context).load(it.img)
                    .into(view?.findViewById(R.id.active_bg))
        }

        (view?.findViewById<Button>(R.id.btnDetail) as Button).setOnClickListener {
            // The detail button only dismisses, just like the close button.
            dismiss()
        }
        (view?.findViewById<ImageView>(R.id.btnClose) as ImageView).setOnClickListener {
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {}

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_active
    }
}
