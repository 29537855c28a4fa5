/*
 * The single instance is made on first use of the companion and registers itself with
 * MessageReceiver. It sums the unread counts of all conversations into unreadCount on each
 * arriving message and on each refresh.
 */
package com.galmeto.module.chat

import androidx.lifecycle.MutableLiveData
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt

/** The unread total of the IM conversations (the main tab's dot), recounted on each new message. */
class UnreadMsgHelper private constructor() : MessageReceiver.MsgListener {

    val unreadCount = MutableLiveData<Int>()

    fun refresh() {
        unreadCount.value = TIMManagerExt.getInstance().conversationList
            .sumOf { TIMConversationExt(it).unreadMessageNum }.toInt()
    }

    fun refreshUnreadCount() = refresh()

    override fun receiveMsg(message: IMMessage<*>) = refresh()

    companion object {
        // register and getInstance both just return this instance; touching either one installs
        // the listener.
        private val instance = UnreadMsgHelper().also { MessageReceiver.getInstance().addMsgListener(it) }

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun register() = instance
    }
}
