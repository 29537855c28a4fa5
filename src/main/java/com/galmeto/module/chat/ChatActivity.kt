/*
 * The screen shows what ChatViewModel publishes. The history replaces the list, each new message
 * is appended, the draft fills the input, and a refused send opens LimitChatDialog for the peer.
 * Messages from MessageReceiver reach the view model only if they belong to this conversation. The
 * listener is added before initData and removed in onDestroy, and the draft is saved on each
 * pause.
 */
package com.galmeto.module.chat

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.BaseActivity
import com.galmeto.im.MessageReceiver
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.dialog.LimitChatDialog

/**
 * One conversation, C2C or the guild group (also routed as "/message/group_chat"): its messages,
 * a text input with the conversation's draft, and the limit dialog when the server refuses a send.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/message/private_chat")
class ChatActivity : BaseActivity<ChatViewModel>() {

    private val adapter = ChatAdapter()
    private lateinit var chatRv: RecyclerView
    private lateinit var inputEt: EditText

    private val msgListener = object : MessageReceiver.MsgListener {
        override fun receiveMsg(message: IMMessage<*>) {
            val conversation = message.timMessage.conversation
            // The type and the peer must both match the open conversation; messages for any other
            // conversation are ignored here.
            if (conversation.type == viewModel.conversationType && conversation.peer == viewModel.getConversation().peer) {
                viewModel.onNewMessage(message)
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.chat_activity_chat
    }

    override fun initView(contentView: View?) {
        chatRv = findViewById(R.id.chatRv)
        chatRv.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(chatRv)
        inputEt = findViewById(R.id.chatInputEt)
        findViewById<View>(R.id.chatSendTv).setOnClickListener { onSendClick() }
    }

    override fun observeLiveData() {
        viewModel.msgListLiveData.observe(this) { showHistory(it) }
        viewModel.newMsgLiveData.observe(this) { addMessage(it) }
        viewModel.draftMessageLiveData.observe(this) { inputEt.setText(it) }
        viewModel.errorChatLiveData.observe(this) {
            LimitChatDialog.newInstance(viewModel.getConversation().peer).show(supportFragmentManager)
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Listening starts before the history load, so messages that arrive during the load are
        // passed on as new ones.
        MessageReceiver.getInstance().addMsgListener(msgListener)
        viewModel.initData()
    }

    private fun showHistory(list: List<IMMessage<*>>?) {
        val messages = list.orEmpty()
        // Clearing first makes each history emission a full replacement and not an addition.
        adapter.clearMessages()
        adapter.addMessages(messages, true, true)
        chatRv.scrollToPosition(adapter.getLastItemPosition())
    }

    private fun addMessage(message: IMMessage<*>) {
        adapter.addMessages(listOf(message), false, true)
        chatRv.scrollToPosition(adapter.getLastItemPosition())
        // The input empties once the user's own text shows, so a refused send keeps it.
        if (message.isSelf) inputEt.setText("")
    }

    private fun onSendClick() {
        val text = inputEt.text.toString()
        // Input that is empty or only whitespace sends nothing and stays in the field.
        if (text.isBlank()) return
        viewModel.sendText(text)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause and passes the current text even when it is empty.
        viewModel.saveDraft(inputEt.text.toString())
    }

    override fun onDestroy() {
        // Removed before super, matching the add in setViewData, so the listener does not outlive
        // the screen.
        MessageReceiver.getInstance().removeMsgListener(msgListener)
        super.onDestroy()
    }
}
