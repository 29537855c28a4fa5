/*
 * ChatAdapter supplies the time-label check and the event listener. bindMessage sets those shared
 * parts and then hands the message, cast to IMMessage<T>, to the subclass.
 */
package com.galmeto.module.chat.vh

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.BaseMsgMultiTypeAdapter
import com.galmeto.module.chat.ChatAdapter
import com.galmeto.module.chat.R
import com.galmeto.module.chat.ext.formatMessageTime

/** A row of chat_message_item for a message whose content is T; the time label shows where the adapter put one. */
abstract class MsgViewHolderBase<T>(view: View) : BaseViewHolder(view) {

    fun bindMessage(adapter: BaseMsgMultiTypeAdapter, message: IMMessage<*>) {
        val chat = adapter as? ChatAdapter
        getView<TextView>(R.id.msgTimeTv).apply {
            // The label shows only when ChatAdapter's containsMsgId is true; any other adapter
            // hides it.
            visibility = if (chat?.containsMsgId(message) == true) View.VISIBLE else View.GONE
            // TIM timestamps are in seconds; multiplying by 1000 turns them into milliseconds.
            text = formatMessageTime(message.timMessage.timestamp() * 1000)
        }
        itemView.setOnClickListener { chat?.eventListener?.onItemClick(message) }
        // With no listener, or a non-chat adapter, the long click returns false and is not
        // consumed.
        itemView.setOnLongClickListener { chat?.eventListener?.onItemLongClick(it, this, message) ?: false }
        @Suppress("UNCHECKED_CAST")
        bindContent(message as IMMessage<T>)
    }

    protected abstract fun bindContent(message: IMMessage<T>)
}
