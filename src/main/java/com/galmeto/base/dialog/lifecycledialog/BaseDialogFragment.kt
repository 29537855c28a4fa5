package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog base: layout from getViewLayoutId; createViewModelAndObserveLiveData then init once the
 * view exists; gravity and cancelable are applied to the window at start.
 */
abstract class BaseDialogFragment : DialogFragment() {

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    protected var mDefaultListener: BaseDialogListener? = null
    private var mGravity = GravityEnum.Center

    init {
        setStyle(STYLE_NO_TITLE, 0)
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        mGravity = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    open fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    /** View models this dialog gets from ViewModelProviders.of(this) show their toasts. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = BaseActivity.observingToasts(this, super.getDefaultViewModelProviderFactory())

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (mGravity == GravityEnum.Bottom) {
                setGravity(Gravity.BOTTOM)
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            } else {
                setGravity(Gravity.CENTER)
            }
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, "")
    }
}
