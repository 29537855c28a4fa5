package com.galmeto.im

import com.galmeto.base.msg.custom.MomentMessage
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMSoundElem
import com.tencent.imsdk.TIMTextElem
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Hands the messages that reach the logged-in user to the app's listeners, on the main thread. */
class MessageReceiver private constructor() : TIMMessageListener {

    interface GroupMsgListener {
        fun receiveGroupMsg(message: IMMessage<*>?, groupId: String?)
    }

    /** Every new message the app can show, C2C or group. */
    interface MsgListener {
        fun receiveMsg(message: IMMessage<*>)
    }

    private val groupListeners = ConcurrentHashMap<GroupMsgListener, List<String>>()
    private val msgListeners = CopyOnWriteArraySet<MsgListener>()

    init {
        TIMManager.getInstance().addMessageListener(this)
    }

    /** Listens to the messages of these groups (registering again replaces the groups). */
    fun addGroupMsgListener(listener: GroupMsgListener, groupIds: List<String>) {
        groupListeners[listener] = groupIds
    }

    fun removeGroupMsgListener(listener: GroupMsgListener) {
        groupListeners.remove(listener)
    }

    fun addMsgListener(listener: MsgListener) {
        msgListeners.add(listener)
    }

    fun removeMsgListener(listener: MsgListener) {
        msgListeners.remove(listener)
    }

    override fun onNewMessages(msgs: List<TIMMessage>): Boolean {
        for (timMessage in msgs) {
            val message = parse(timMessage) ?: continue
            msgListeners.forEach { it.receiveMsg(message) }
            val conversation = timMessage.conversation
            if (conversation.type == TIMConversationType.Group) {
                groupListeners.forEach { (listener, groupIds) ->
                    if (conversation.peer in groupIds) listener.receiveGroupMsg(message, conversation.peer)
                }
            }
        }
        return false
    }

    companion object {
        private var instance: MessageReceiver? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): MessageReceiver = instance ?: MessageReceiver().also { instance = it }

        /** The app's message for a TIM message by its first elem; null for kinds the app does not show. */
        @JvmStatic
        fun parse(timMessage: TIMMessage): IMMessage<*>? {
            if (timMessage.elementCount == 0L) return null
            return when (val elem = timMessage.getElement(0)) {
                is TIMTextElem -> TextMessage(timMessage, elem)
                is TIMImageElem -> PicMessage(timMessage, elem)
                is TIMSoundElem -> VoiceMessage(timMessage, elem)
                is TIMCustomElem -> if (elem.desc == MomentMessage.DESC) MomentMessage(timMessage, elem) else null
                else -> null
            }
        }
    }
}
