/*
 * Turns Tencent IM conversations into ConversationItem rows and formats message times for display.
 * fetchConversationItem loads up to 20 messages asynchronously and passes them to
 * buildConversationItem. That function fills in peer, draft, preview and time, using
 * getMessageSummary for the preview and getDraftText for the draft. Only one-to-one chats that
 * contain a text-type message, and the group matching GuildInfoManager's id, produce an item.
 */
package com.galmeto.module.chat.ext

import com.pince.logger.LogUtil
import com.galmeto.base.helper.GuildInfoManager
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.TextMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import java.text.SimpleDateFormat
import java.util.Calendar

fun TIMConversation.fetchConversationItem(convert: TIMEXTConvert?) {
    val ext = TIMConversationExt(this)

    // A failure reaches convert as a null result, and nothing is delivered at all when convert is
    // null.
    ext.getMessage(20, null, object : TIMValueCallBack<List<TIMMessage>> {
        override fun onSuccess(messages: List<TIMMessage>?) {
            convert?.onResult(messages.buildConversationItem(this@fetchConversationItem, ext))
        }

        override fun onError(p0: Int, p1: String?) {
            convert?.onResult(null)
        }

    })
}


fun List<TIMMessage>?.buildConversationItem(
        timConversation: TIMConversation,
        timConversationExt: TIMConversationExt
): ConversationItem? {
    if (this == null || this.isEmpty()) return null
    when (timConversation.type) {
        TIMConversationType.C2C -> {
            val textMessages = mutableListOf<TIMMessage>()
            this.forEach {
                if (TextMessage.isTextMessage(it.getMessageSummary()) ) {
                    textMessages.add(it)
                }
            }

            // If none of the fetched messages is a text-type message, the conversation is marked
            // read before it is dropped, and the outcome of that call is ignored.
            if (textMessages.isEmpty()) {
                timConversationExt.setReadMessage(null, object : TIMCallBack{
                    override fun onSuccess() {

                    }

                    override fun onError(p0: Int, p1: String?) {

                    }

                })
                return null
            }
            // The first matching message, in the order returned, supplies the preview and the
            // time.
            val msg = textMessages[0]
            val item = ConversationItem()
            item.timConversation = timConversation
            item.peer = timConversation.peer
            item.hasDraft = timConversationExt.hasDraft()
            item.draftStr = timConversation.getDraftText()
            item.message = msg.getMessageSummary()
            item.time = msg.timestamp()
            LogUtil.d("item.message---> " + item.message)
            return item
        }

        TIMConversationType.Group -> {
            // Groups other than the one GuildInfoManager holds are left out of the list.
            if (GuildInfoManager.getGroupId() != timConversation.peer) {
                return null
            }

            // Unlike the one-to-one case, the first message is used whatever its type.
            val msg = first()
            val msgContent = msg.getMessageSummary()
            val item = ConversationItem()
            item.timConversation = timConversation
            item.peer = timConversation.peer
            item.hasDraft = timConversationExt.hasDraft()
            item.draftStr = timConversation.getDraftText()
            item.message = msgContent
            item.time = msg.timestamp()
            return item
        }

        else -> {
            return null
        }
    }

}


fun TIMConversation.getDraftText(): String {
    val draft = TIMConversationExt(this).draft
    if (draft != null) {
        val data = draft.userDefinedData
        if (data != null) {
            // Decodes the stored bytes as UTF-8 text; with no draft or no data the result is
            // empty.
            return String(data)
        }
    }

    return ""
}


private fun TIMMessage.getMessageSummary(): String {
    // An image or sound first element gets a fixed label without parsing; otherwise
    // MessageReceiver.parse decides, and an empty string results when nothing parses or there are
    // no elements.
    if (elementCount > 0) {
        when (getElement(0).type) {
            TIMElemType.Image -> return "[图片]"
            TIMElemType.Sound -> return "[语音]"
            else -> {}
        }
        // 解析已支持的消息
        val msg = MessageReceiver.parse(this)
        if (msg != null) {
            return msg.convShowContent
        }
    }
    return ""
}


fun formatMessageTime(timestamp: Long): String {
    val date = Calendar.getInstance()
    date.timeInMillis = timestamp
    val today = Calendar.getInstance()
    val ty = today.get(Calendar.YEAR)
    val td = today.get(Calendar.DAY_OF_YEAR)
    val dy = date.get(Calendar.YEAR)
    val dd = date.get(Calendar.DAY_OF_YEAR)
    //重置日历
    date.clear()
    today.clear()

    val daysBetween: Int

    //赋值给daysBetween
    daysBetween = if (dy - ty == 0) {

        // Within the same year, the value is the difference in day-of-year, capped at 2. For
        // example, if today is day 100, a stamp on day 99 gives 1 and the yesterday pattern, while
        // day 95 gives 5, capped to 2, and the month/day pattern. A later day this year gives a
        // negative value and, like a different year, falls to the full-date pattern.
        val t = td - dd
        if (t > 1) {
            //大于昨天的都使用过去
            2
        } else t
    } else {
        -1 //不同一年使用
    }
    when (daysBetween) {
        0 -> return SimpleDateFormat("今天 HH:mm").format(timestamp)
        1 -> return SimpleDateFormat("昨天 HH:mm").format(timestamp)
        2 -> return SimpleDateFormat("MM/dd HH:mm").format(timestamp)
        else -> return SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(timestamp)
    }
}
