/*
 * Subclasses register each view type with addItemType. To create a holder, the view type is looked
 * up in both tables and the holder class is built reflectively from the inflated item view.
 */
package com.galmeto.module.chat

import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase

/** A message list whose view types each have a layout and a view holder class. */
abstract class BaseMsgMultiTypeAdapter(data: MutableList<IMMessage<*>?>) :
    BaseQuickAdapter<IMMessage<*>?, MsgViewHolderBase<*>>(data) {

    private val layouts = SparseIntArray()
    private val holders = SparseArray<Class<out MsgViewHolderBase<*>>>()

    /**
     * Registering a view type again replaces both its layout and its holder class.
     */
    fun addItemType(viewType: Int, @LayoutRes layoutResId: Int, holder: Class<out MsgViewHolderBase<*>>) {
        layouts.put(viewType, layoutResId)
        holders.put(viewType, holder)
    }

    fun getMsgCount() = mData.size

    /**
     * Each holder class needs a public constructor that takes one View. A viewType that was never
     * registered has no class here, so the creation fails.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MsgViewHolderBase<*> =
        holders[viewType].getConstructor(View::class.java).newInstance(getItemView(layouts[viewType], parent))

    override fun convert(helper: MsgViewHolderBase<*>, item: IMMessage<*>?) {
        if (item != null) helper.bindMessage(this, item)
    }
}
