// Stand-in for the private com.pince.idialog library: a DialogFragment that inflates getLayoutId(),
// then calls bindViews() and initData() once its view exists; gravity, outside-touch cancel and the
// layout root's declared size are applied to the window when it starts.
package com.pince.idialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.pince.idialog.gravity.GravityEnum

abstract class BaseDialogFragment : DialogFragment() {
    private var gravity = GravityEnum.Center
    private var canceledOnTouchOutside = true
    private var layoutSize: ViewGroup.LayoutParams? = null

    fun setGravity(gravity: GravityEnum) {
        this.gravity = gravity
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
    }

    abstract fun getLayoutId(): Int

    abstract fun bindViews()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        // the dialog gives no container; a stand-in parent keeps the root's layout_width/height
        inflater.inflate(getLayoutId(), container ?: FrameLayout(inflater.context), false).also { layoutSize = it.layoutParams }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        initData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(gravity.gravity)
            layoutSize?.let { setLayout(it.width, it.height) }
        }
    }

    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager, javaClass.simpleName)
}
