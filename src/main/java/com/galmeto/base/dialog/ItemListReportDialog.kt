/*
 * Shows a list of strings anchored to the bottom with a cancel button, and reports the tapped
 * string. The list travels through the arguments bundle under "items": newInstance writes it, and
 * init() copies it into items before binding MyAdapter to a vertical RecyclerView. A row tap calls
 * the default listener's positive callback with that row's string and then dismisses. tvCancel
 * only dismisses, so no callback fires. init() relies on requireView(), so it runs after the view
 * from getViewLayoutId() exists.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ItemListReportDialog : BaseDialogFragment() {
    companion object {
        fun newInstance(items: ArrayList<String>): ItemListReportDialog {
            val bundle = Bundle()
            bundle.putStringArrayList("items", items)
            val dialog = ItemListReportDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
    init {

        applyGravityStyle(GravityEnum.Bottom)
    }

    val items = ArrayList<String>()
    lateinit var adapter: MyAdapter
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_report_list
    }

    override fun init() {
        if (arguments != null){
            arguments?.getStringArrayList("items")?.apply {
                items.addAll(this)
            }
        }
        adapter = MyAdapter()
        requireView().findViewById<RecyclerView>(R.id.dialogList).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.dialogList).adapter = adapter
        adapter.setNewData(items)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // The lambda's adapter parameter is the clicked BaseQuickAdapter, so data[position] is the
        // string bound to that row. With no listener set, the tap just closes the dialog.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (mDefaultListener != null){
                mDefaultListener?.onDialogPositiveClick(this, adapter.data[position])
            }
            dismiss()
        }

    }

    inner class MyAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.items_report_dialog, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.itemView.findViewById<TextView>(R.id.strItem).text = item
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }


}
