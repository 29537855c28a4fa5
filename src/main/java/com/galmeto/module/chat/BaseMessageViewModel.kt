/*
 * Runs one IM conversation for a chat screen: the Bundle names the peer and conversation type, and
 * init fetches the SDK conversation once for every later load and send. initData should run first.
 * It publishes a page of history to msgListLiveData and any saved draft to draftMessageLiveData,
 * then marks the conversation read. Further pages come from loadMessages, which continues from
 * firstMessage as set by handleMessages. Single messages, whether sent, received or local, reach
 * the UI through onNewMessage and newMsgLiveData. ConstantCacha.isCheckMsg decides whether a sent
 * message appears before sending or only after the SDK reports success.
 */
package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.pince.frame.mvvm.architecture.BaseViewModel
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache
import com.galmeto.base.bean.LastMomentBean
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.custom.MomentMessage
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMMessageDraft
import com.tencent.imsdk.ext.message.TIMMessageExt
import java.io.File

abstract class BaseMessageViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {

    /**
     * Read from "conv_peer"; C2C sends and reports parse it with toInt, so those paths need a
     * numeric id.
     */
    protected val peerId: String?

    val conversationType: TIMConversationType

    private val conversation: TIMConversation

    /**
     * Stays null until a non-empty page arrives, so the first loadMessages call passes null as its
     * starting point.
     */
    private var firstMessage: TIMMessage? = null

    val draftMessageLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    val msgListLiveData: MutableLiveData<List<IMMessage<*>>> by lazy {
        MutableLiveData<List<IMMessage<*>>>()
    }

    val newMsgLiveData: MutableLiveData<IMMessage<*>> by lazy {
        MutableLiveData<IMMessage<*>>()
    }

    val lastMomentLiveData: MutableLiveData<LastMomentBean> by lazy {
        MutableLiveData<LastMomentBean>()
    }

    fun getConversation(): TIMConversation {
        return conversation
    }

    val errorChatLiveData: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }

    init {
        // Needs a non-null Bundle; if "conv_type" is absent the cast fails and the view model
        // cannot be built.
        peerId = data!!.getString("conv_peer")
        conversationType = data.getSerializable("conv_type") as TIMConversationType
        conversation = TIMManager.getInstance().getConversation(conversationType, peerId)
    }

    open fun initData() {
        loadMessages()
        loadDraft()
        markMsgRead()
    }


    private fun markMsgRead() {
        // Neither callback acts on the result, so a failed read marking goes unnoticed.
        TIMConversationExt(conversation).setReadMessage(null, object : TIMCallBack {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String?) {

            }

        })
    }

    private fun loadDraft() {
        val draft = TIMConversationExt(conversation).draft
        draft?.getUserDefinedData()?.let {
            // Kotlin's String(ByteArray) decodes UTF-8, the same charset toByteArray uses in
            // saveDraft, so a saved draft comes back unchanged.
            val draftStr = String(it)
            draftMessageLiveData.value = draftStr
        }
    }

    fun saveDraft(draftStr: String) {
        val draft = TIMMessageDraft().apply {
            userDefinedData = draftStr.toByteArray()
        }
        TIMConversationExt(conversation).setDraft(draft)
    }

    fun loadMessages() {
        // Each call asks for the page before firstMessage; the result replaces the value of
        // msgListLiveData rather than adding to it.
        SessionHelper.getMessageList(
            conversation,
            firstMessage,
            object : TIMValueCallBack<List<IMMessage<*>>> {
                override fun onSuccess(t: List<IMMessage<*>>?) {
                    handleMessages(t)
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
    }

    private fun handleMessages(msgList: List<IMMessage<*>>?) {
        // A null or empty page is still posted, but it leaves firstMessage as it was.
        msgListLiveData.value = msgList
        // remember the oldest loaded message so the next page continues from it
        if (!msgList.isNullOrEmpty()) {
            firstMessage = msgList[0].timMessage
        }
    }

    fun loadLastMoment() {
        val repository = getRepo(UserReposity::class.java)
        // Needs a non-null peerId. A failed request posts nothing.
        repository.getMomentThreeBefore(peerId!!).subscribe({
            showLastMoment(it)
        }, {})
    }

    private fun showLastMoment(lastMoment: LastMomentBean) {
        this.lastMomentLiveData.value = lastMoment
        // The bean is always published; a MomentMessage is added only when the moment has a
        // non-empty id, and it goes into the chat through onNewMessage without being sent.
        if (TextUtils.isEmpty(lastMoment.moment?.id)) {
            return
        }

        val message = MomentMessage(lastMoment.moment)
        message.buildTimMsg()
        onNewMessage(message)

    }

    open fun reportUser(type: Int, reason: String?) {
        val repository = getRepo(UserReposity::class.java)
        // The peer id is parsed as an Int and reason must be non-null; the last argument is the
        // fixed string "true".
        repository.reportUser(type, peerId!!.toInt(), reason!!, "true")
            .subscribe({
                showReportSuccess(it)
            }, {
                showReportError(it)
            })
    }

    private fun showReportSuccess(result: Any?) {
        ToastUtil.show(AppCache.getContext(), AppCache.getContext().getString(R.string.dialog_report_success))
    }

    private fun showReportError(e: Throwable) {
        ToastUtil.show(AppCache.getContext(), e.message)
    }

    /**
     * Null is ignored, and messages from others are marked read before they are posted.
     * LiveData.setValue still has to be called on the main thread.
     */
    @Synchronized
    fun onNewMessage(message: IMMessage<*>?) {
        message?.let {
            if (!it.isSelf) it.setRead()
            newMsgLiveData.setValue(it)
        }
    }

    fun sendText(text: String) {
        val textMessage = TextMessage(text)
        sendMessage(textMessage)
    }

    fun sendPicture(path: String?) {
        val file = File(path)
        if (file.exists()) {
            // The limit is 10 * 1024 * 1024 = 10,485,760 bytes: a file of exactly that size is
            // sent, and one byte more is refused with a toast.
            if (file.length() > 10 * 1024 * 1024) {
                getShowToastLiveData().value = AppCache.getContext().getString(R.string.chat_file_too_large)
                return
            }
            val picMessage = PicMessage(path, false)
            sendMessage(picMessage)
        } else {
            getShowToastLiveData().value =
                AppCache.getContext().getString(R.string.chat_file_not_exist)
        }

    }


    fun sendVoice(path: String, duration: Long) {
        sendMessage(VoiceMessage(path, duration))
    }

    /**
     * C2C sends first pass a server check and checkFriendThen; other conversation types are shown
     * and sent at once.
     */
    fun sendMessage(imMessage: IMMessage<*>) {
        if (conversationType == TIMConversationType.C2C) {
            LogUtil.d("发送消息")
            // An empty peer, or one starting with "0", is only logged; the UI gets neither a toast
            // nor an error.
            if (TextUtils.isEmpty(peerId) || peerId!!.startsWith("0")) {
                LogUtil.e("发送消息error peer为null")
                return
            }

            val repository = getRepo(RoomReposity::class.java)
            repository.isPrivateMsgAndLinkMac(UserInfoManager.getUserId(), peerId!!.toInt(), 1)
                .subscribe({ parseModel ->
                    checkFriendThen {
                        // When isCheckMsg is false the message appears now; otherwise
                        // doSendMessage posts it after SDK success, so a successful send shows it
                        // once either way.
                        if (!ConstantCacha.isCheckMsg) {
                            onNewMessage(imMessage)
                        }
                        doSendMessage(imMessage)
                    }
                }, {
                    // A failed check goes to errorChatLiveData, and the message is neither shown
                    // nor sent.
                    onSendError(it)
                })
        } else {
            if (!ConstantCacha.isCheckMsg) {
                onNewMessage(imMessage)
            }
            doSendMessage(imMessage)
        }
    }

    /**
     * Open hook. The default runs the send action at once; subclasses can delay it or skip it.
     */
    open fun checkFriendThen(addFriendFun: () -> Unit) {
        addFriendFun()
    }

    private fun onSendError(e: Throwable) {
        errorChatLiveData.value = e
    }


    fun doSendMessage(imMessage: IMMessage<*>) {
        LogUtil.d("realSendMessage---> " + " --- " + conversation.type + " --- " + conversation.peer)
        conversation.sendMessage(
            imMessage.buildTimMsg(),
            object : TIMValueCallBack<TIMMessage> {
                override fun onSuccess(t: TIMMessage?) {
                    // A null result shows nothing, even when isCheckMsg is set.
                    if (t != null) {
                        LogUtil.d("realSendMessage--发送消息成功")
                        if (ConstantCacha.isCheckMsg) {
                            onNewMessage(imMessage)
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtil.d("realSendMessage--发送消息失败--> $code$desc")
                    // For these three codes, the text of desc chooses between a content-rejection
                    // toast and a general failure toast; any other code gets the general failure
                    // toast.
                    if (code == 10016 || code == 20006 || code == 80001) {
                        if (!TextUtils.isEmpty(desc) && desc?.contains("dirty word") == true) {
                            ToastUtil.show(
                                AppCache.getContext(),
                                "内容包含敏感词汇，请重新提交"
                            )
                        } else {
                            if (!TextUtils.isEmpty(desc) && desc?.contains("Fail to send this message") == true) {
                                ToastUtil.show(AppCache.getContext(), "消息发送失败")
                            } else {
                                ToastUtil.show(
                                    AppCache.getContext(),
                                    "输入内容包含敏感词，请重新输入。"
                                )
                            }
                        }
                    } else {
                        ToastUtil.show(AppCache.getContext(), "消息发送失败")
                    }
                    // Runs after the toast for every error, whatever the code.
                    imMessage.remove()
                }
            })
    }

    fun deleteMessage(imMessage: IMMessage<*>) {
        // Deletes the underlying TIM message only; the adapter's list is not changed here.
        TIMMessageExt(imMessage.timMessage).remove()
    }

    fun resendMessage(imMessage: IMMessage<*>) {
        // Rebuilds the TIM message and sends it again; neither result posts to any LiveData or
        // shows a toast.
        conversation.sendMessage(imMessage.buildTimMsg(), object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(message: TIMMessage?) {
                onResent(message)
            }

            override fun onError(code: Int, desc: String?) {
            }

        })
    }

    private fun onResent(message: TIMMessage?) {

    }


    /**
     * Open lifecycle hooks with empty defaults for subclasses to override.
     */
    open fun onShow() {

    }

    open fun onHide() {

    }


    fun onDestroy() {

    }
}
