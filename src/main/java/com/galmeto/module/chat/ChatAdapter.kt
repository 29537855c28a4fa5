/*
 * Lays out chat messages in a multi-type list and decides which messages carry a time header. Each
 * view holder class from MsgViewHolderFactory gets a numeric item type at construction, and
 * getDefItemViewType maps a message back to it. addMessages appends batches and marks a message as
 * time-shown when it is at least five minutes after the last marked one. The marked msgIds live in
 * timeShownMsgIds, and the anchor carried between batches is lastShownMessage. removeMessage hands
 * a deleted message's header to a neighbor so the markers stay consistent.
 */
package com.galmeto.module.chat

import android.view.View
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.vh.MsgViewHolderBase
import com.galmeto.module.chat.vh.MsgViewHolderFactory

class ChatAdapter : BaseMsgMultiTypeAdapter(mutableListOf<IMMessage<*>?>()) {

    interface ViewHolderEventListener {

        fun onItemClick(message: IMMessage<*>)

        fun onItemLongClick(view: View, vh: MsgViewHolderBase<*>, message: IMMessage<*>): Boolean
    }

    /**
     * 300000 ms is five minutes; message timestamps are in seconds and are multiplied by 1000
     * before the comparison.
     */
    private val timeThreshold = 300000L

    private var lastShownMessage: IMMessage<*>? = null
    private val viewTypeMap = HashMap<Class<out MsgViewHolderBase<*>>, Int>()

    /**
     * msgIds of messages that should display a time header, checked through containsMsgId.
     */
    private val timeShownMsgIds = HashSet<String>()

    var eventListener: ViewHolderEventListener? = null
    var chatId: String? = null

    fun getLastItemPosition(): Int {
        // Counts header rows, so one header and three messages give position 3.
        return headerLayoutCount + mData.size - 1

    }

    fun clearMessages() {
        mData.clear()
    }

    override fun getDefItemViewType(position: Int): Int {
        val message = getItem(position)
        val clazz = MsgViewHolderFactory.getViewHolderByType(message)
        // The !! fails if the factory returns a class that was not registered in init.
        return viewTypeMap[clazz]!!
    }

    /**
     * Types start at 1, and all holders share chat_message_item; three holder classes give types
     * 1, 2 and 3.
     */
    init {
        val viewHolders = MsgViewHolderFactory.getViewHolderClasses()
        var itemType = 0
        for (vh in viewHolders) {
            itemType++
            addItemType(itemType, R.layout.chat_message_item, vh)
            viewTypeMap[vh] = itemType
        }
    }

    fun containsMsgId(message: IMMessage<*>): Boolean {
        return timeShownMsgIds.contains(message.getTimMessage().msgId)
    }


    fun addMessages(items: List<IMMessage<*>>, isFirstLoad: Boolean, notification: Boolean) {

        var before: IMMessage<*>? = if (isFirstLoad) null else lastShownMessage

        items.forEach {
            // before moves only to messages that show a time, so each gap is measured from the
            // last header. With a null anchor and timestamps 0 s, 100 s and 400 s: the first
            // message is shown, 100000 ms is below the threshold and hidden, and 400000 ms is
            // shown.
            if (shouldShowTime(it, before)) {
                before = it
            }
        }
        // The items are always appended. Without notification, the list is not redrawn and the
        // anchor for the next batch is left unchanged.
        if (notification) {
            lastShownMessage = before
        }
        mData.addAll(items)
        if (notification) notifyDataSetChanged()
    }

    private fun shouldShowTime(current: IMMessage<*>, before: IMMessage<*>?): Boolean {
        if (hasTimeMark(current)) {
            setTimeShown(current, false)
            return false
        }

        if (before == null) {
            setTimeShown(current, true)
            return true
        }


        val beforeTime = before.getTimMessage().timestamp() * 1000
        val currentTime = current.getTimMessage().timestamp() * 1000

        val diff = currentTime - beforeTime
        // Equal timestamps also show a time, and this case updates lastShownMessage directly, even
        // when notification is false.
        if (diff == 0L) {
            setTimeShown(current, true)
            lastShownMessage = current
            return true
        }

        if (diff < timeThreshold) {
            setTimeShown(current, false)
            return false
        } else {
            setTimeShown(current, true)
            return true
        }

    }

    private fun hasTimeMark(current: IMMessage<*>): Boolean {
        return false
    }

    private fun setTimeShown(current: IMMessage<*>, showTime: Boolean) {
        if (showTime) {
            timeShownMsgIds.add(current.getTimMessage().msgId)
        } else {
            timeShownMsgIds.remove(current.getTimMessage().msgId)
        }
    }

    fun removeMessage( message: IMMessage<*>, isLocalDelete: Boolean) {
        var index = 0
        for (item in getData()) {
            if (item?.isTheSame(message)!!) {
                break
            }

            index++
        }

        // Removes only when a match was found before index reached getMsgCount().
        if (index < getMsgCount()) {
            remove(index)

            if (isLocalDelete) {
                updateLastAfterRemove(message, index)
            }
        }

    }

    /**
     * Acts only when the removed message had a header. The header passes to the message now at
     * index, or to the previous one if the removed message was last; removing C from A, B, C
     * leaves a count of 2, so B is chosen.
     */
    private fun updateLastAfterRemove(message: IMMessage<*>, index: Int) {
        if (!containsMsgId(message)) {
            return
        }

        setTimeShown(message, false)



        if (getMsgCount() > 0) {

            val nextMsg = if (index == getMsgCount()) {
                getItem(index - 1)
            } else {
                getItem(index)
            }!!
            if (hasTimeMark(nextMsg)) {
                setTimeShown(nextMsg, false)
                if (lastShownMessage?.isTheSame(message) == true) {
                    lastShownMessage = null

                    // Scans from the end for the newest message that still shows a time, to use as
                    // the new anchor.
                    var i = getMsgCount() - 1
                    while (i >= 0) {
                        val item = getItem(i)!!
                        if (containsMsgId(item)) {
                            lastShownMessage = item
                            break
                        }
                        i--
                    }

                }
            } else {
                setTimeShown(nextMsg, true)
                // The neighbor becomes the anchor when there was none or when the removed message
                // was the anchor.
                if (lastShownMessage == null || lastShownMessage?.isTheSame(message) == true) {
                    lastShownMessage = nextMsg
                }
            }

        } else {
            // With no messages left, the next batch starts without an anchor.
            lastShownMessage = null
        }


    }


}
