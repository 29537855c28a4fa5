/*
 * refreshConversations starts four server calls. The top list's answer, success or failure, goes
 * on to loadConversations, so rows are built with pinning known. loadConversations asks
 * fetchConversationItem for each TIM conversation and publishes once all have answered: the first
 * group row becomes the head item and the C2C rows become the list. The fragment calls
 * onFragmentResume and onFragmentPause to switch message-driven reloads on and off.
 */
package com.galmeto.module.chat.conv

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.ApplyMemberModel
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.base.bean.UnReadMomentMsg
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.guild.GuildReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.bean.ConversationItem
import com.galmeto.module.chat.ext.TIMEXTConvert
import com.galmeto.module.chat.ext.fetchConversationItem
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt

/**
 * The message tab: head items from the server, the IM conversations as rows (pinned ones from the
 * server's top list), reloaded on each new message while the tab is resumed.
 */
class ConversationViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Read from the screen's arguments; null when it is not given.
     */
    private val anchorUid = data?.getString("anchorUid")
    private val officialMsg = MutableLiveData<OfficialMsgBean?>()
    private val applyMember = MutableLiveData<ApplyMemberModel?>()
    private val headConversation = MutableLiveData<ConversationItem?>()
    private val unreadMomentMsg = MutableLiveData<UnReadMomentMsg?>()
    private val conversationList = MutableLiveData<List<ConversationItem>>()
    /**
     * Peers pinned on the server. setTop and cancelTop change it locally, and it is read only when
     * rows are published.
     */
    private var topPeers: List<String> = emptyList()

    private val msgListener = object : MessageReceiver.MsgListener {
        override fun receiveMsg(message: IMMessage<*>) = loadConversations()
    }

    fun getOfficialMsg(): LiveData<OfficialMsgBean?> = officialMsg
    fun getApplyMember(): LiveData<ApplyMemberModel?> = applyMember
    fun getHeadConversation(): LiveData<ConversationItem?> = headConversation
    fun getUnreadMomentMsg(): LiveData<UnReadMomentMsg?> = unreadMomentMsg
    fun getConversationList(): LiveData<List<ConversationItem>> = conversationList
    fun getAnchorUid() = anchorUid

    private val user get() = getRepo(UserReposity::class.java)
    private val uid get() = UserInfoManager.getUserId()

    /** Reloads everything; the moment-message answer (or its failure) comes last and ends the pull. */
    fun refreshConversations() {
        // A bean with a null title is posted as null, the same as a failure, so observers get the
        // same value in both cases.
        user.officialMsg(uid).subscribe({ officialMsg.value = it.takeIf { m -> m.getTitle() != null } }, { officialMsg.value = null })
        getRepo(GuildReposity::class.java).applyMember(uid)
            .subscribe({ applyMember.value = it.takeIf { m -> m.nickname != null } }, { applyMember.value = null })
        // After a failed top list the previous topPeers stays, and the rows still load.
        user.topList(uid).subscribe({ topPeers = it; loadConversations() }, { loadConversations() })
        user.unreadMomentMsg(uid).subscribe({ unreadMomentMsg.value = it }, { unreadMomentMsg.value = null })
    }

    private fun loadConversations() {
        val conversations = TIMManagerExt.getInstance().conversationList
        // Each row fills its conversation's slot, so rows keep TIM's order whatever order the
        // callbacks come back in.
        val items = arrayOfNulls<ConversationItem>(conversations.size)
        var left = conversations.size
        // With no conversations no callback fires, so the empty list is posted here.
        if (left == 0) conversationList.value = emptyList()
        conversations.forEachIndexed { i, conversation ->
            conversation.fetchConversationItem(object : TIMEXTConvert {
                override fun onResult(item: ConversationItem?) {
                    items[i] = item
                    // Each answer counts down, and the last one publishes with nulls dropped. For
                    // example, three conversations with one null answer publish two rows.
                    if (--left == 0) publish(items.filterNotNull())
                }
            })
        }
    }

    private fun publish(items: List<ConversationItem>) {
        // Only the first group row becomes the head; if there is none, the head keeps its previous
        // value.
        items.firstOrNull { it.convType == TIMConversationType.Group }?.let { headConversation.value = it }
        // Order follows TIM's list; topType is only marked here, not sorted on.
        conversationList.value = items.filter { it.convType == TIMConversationType.C2C }
            .onEach { it.topType = if (it.peer in topPeers) 1 else 0 }
    }

    /** Marks every one-to-one conversation read, then calls back. */
    fun markAllRead(callback: (Any?) -> Unit) {
        TIMManagerExt.getInstance().conversationList.filter { it.type == TIMConversationType.C2C }.forEach {
            TIMConversationExt(it).setReadMessage(null, object : TIMCallBack {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess() {}
            })
        }
        // Runs right after the requests are issued, without waiting for their callbacks.
        callback(null)
    }

    fun setTop(peer: String) {
        // The local list changes only after the server agrees. Rows already shown keep their
        // topType until the next publish.
        user.setTop(uid, peer).subscribe({ topPeers = topPeers + peer }, { getShowToastLiveData().value = it.message })
    }

    fun cancelTop(peer: String) {
        user.cancelTop(uid, peer).subscribe({ topPeers = topPeers - peer }, { getShowToastLiveData().value = it.message })
    }

    /**
     * Between resume and pause, every incoming message rebuilds all rows.
     */
    fun onFragmentResume() = MessageReceiver.getInstance().addMsgListener(msgListener)

    fun onFragmentPause() = MessageReceiver.getInstance().removeMsgListener(msgListener)

    /**
     * Clearing removes the listener too, so it goes away even without a pause.
     */
    override fun onCleared() = onFragmentPause()
}
