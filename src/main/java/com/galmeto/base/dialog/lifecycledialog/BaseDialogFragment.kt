/*
 * Subclasses supply a layout id and init. The base inflates the layout and runs both hooks in
 * onViewCreated. On every onStart it sizes and places the window from the inflated root's layout
 * params and the chosen GravityEnum. A listener set through setDefaultListener hears about each
 * dismiss.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog base: layout from getViewLayoutId; createViewModelAndObserveLiveData then init once the
 * view exists; gravity, cancelable and the layout root's declared size are applied to the window
 * at start.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * All three methods have empty defaults, so a listener overrides only what it needs; within
     * this class only onDismiss is called.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}
        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    protected var mDefaultListener: BaseDialogListener? = null
    /**
     * This is read in onStart, so applyGravityStyle takes effect at the next start; a dialog
     * already showing keeps its placement until then.
     */
    private var mGravity = GravityEnum.Center
    private var mLayoutSize: ViewGroup.LayoutParams? = null

    /**
     * Drops the title bar; theme 0 lets DialogFragment pick its default dialog theme for that
     * style.
     */
    init {
        setStyle(STYLE_NO_TITLE, 0)
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        mGravity = gravity
    }

    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    /**
     * Returns this so the call can be chained before show.
     */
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

    /**
     * With attachToRoot false the root itself comes back, and its params are kept for onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog gives no container; a stand-in parent keeps the root's layout_width/height.
        return inflater.inflate(getViewLayoutId(), container ?: FrameLayout(inflater.context), false)
                .also { mLayoutSize = it.layoutParams }
    }

    /**
     * The view-model hook runs before init, so init can rely on the view models it creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    /**
     * The transparent background lets the layout's own background show instead of the dialog
     * frame, and any gravity other than Bottom centers. setLayout takes the root's declared width
     * and height, for example match_parent (-1), wrap_content (-2) or a pixel size.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(if (mGravity == GravityEnum.Bottom) Gravity.BOTTOM else Gravity.CENTER)
            mLayoutSize?.let { setLayout(it.width, it.height) }
        }
    }

    /**
     * Tags the fragment with its simple class name, so two dialogs of one class share a tag.
     */
    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener receives an empty string as its payload.
        mDefaultListener?.onDismiss(this, "")
    }
}
