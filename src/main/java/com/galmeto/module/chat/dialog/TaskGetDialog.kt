/*
 * Non-cancelable centered dialog that lets the user claim a task for a given uid. The get button
 * calls BookViewModel.receiveShuxinTask, and when isReceiveShuxinTask emits, the dialog shows a
 * success toast and dismisses itself. The close button only dismisses it. The uid is also stored
 * in the arguments so it survives recreation.
 */
package com.galmeto.module.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.galmeto.base.comvm.BookViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.module.chat.R

class TaskGetDialog : BaseDialogFragment {

    var uid = ""
    lateinit var bookViewModel : BookViewModel

    // The fragment manager recreates the dialog through this constructor; the uid comes back
    // from the arguments.
    constructor() {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    constructor(uid: String) : this() {
        this.uid = uid
        arguments = Bundle().apply { putString("uid", uid) }
    }


    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // Scoped to this dialog, so the observer below sees results from this dialog's own
        // ViewModel instance.
        bookViewModel = ViewModelProviders.of(this).get(BookViewModel::class.java)
        bookViewModel.isReceiveShuxinTask.observe(this,
                Observer {
                    onTaskReceived(it)
                }
        )
    }

    /**
     * The emitted value is ignored, so any emission, including null, counts as success.
     */
    private fun onTaskReceived(result : Any?) {
        "您已领取成功，赶快去使用吧~".asToast()
        dismiss()
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_task_get
    }


    override fun init() {
        // Takes the uid from the arguments first and falls back to the field set by the
        // constructor when no uid argument exists.
        uid = arguments?.getString("uid") ?: uid
        (view?.findViewById<ImageView>(R.id.tvClose) as ImageView).setOnClickListener(this::onCloseClicked)
        (view?.findViewById<TextView>(R.id.tvGet) as TextView).setOnClickListener(this::onGetClicked)
    }


    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onGetClicked(view: View) {
        bookViewModel.receiveShuxinTask(uid)
    }

}
