/*
 * Wraps TIM's paged history fetch and turns each raw message into an IMMessage through
 * MessageReceiver.parse. Messages it cannot parse are dropped, so a page can hold fewer than
 * PAGE_SIZE items.
 */
package com.galmeto.module.chat

import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt

object SessionHelper {
    private const val PAGE_SIZE = 20

    /** The page of messages older than [last] (null: the newest ones), oldest first. */
    fun getMessageList(conv: TIMConversation, last: TIMMessage?, callback: TIMValueCallBack<List<IMMessage<*>>>) {
        TIMConversationExt(conv).getMessage(PAGE_SIZE, last, object : TIMValueCallBack<List<TIMMessage>> {
            override fun onSuccess(list: List<TIMMessage>?) {
                // A null list becomes empty, and reversed turns the newest-first page into
                // oldest-first.
                callback.onSuccess(list.orEmpty().mapNotNull { MessageReceiver.parse(it) }.reversed())
            }

            override fun onError(code: Int, desc: String?) = callback.onError(code, desc)
        })
    }
}
