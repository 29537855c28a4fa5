package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle
import com.galmeto.im.msg.IMMessage
import com.pince.renovace2.RenovaceException
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMManagerExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import testsupport.ServerTest

/** C5: a refused chat reaches the limit path; once allowed, a text reaches the peer and the history. */
class BaseMessageViewModelTest : ServerTest() {

    class PrivateChatViewModel(app: Application, data: Bundle?) : BaseMessageViewModel(app, data)

    private fun imLogin(uid: String) {
        var done = false
        TIMManager.getInstance().login(uid, "sig-$uid", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess() { done = true }
        })
        idleUntil { done }
    }

    /** The login user's messages from [peer], oldest first. */
    private fun messagesFrom(peer: String): List<String> {
        val conv = TIMManagerExt.getInstance().conversationList.firstOrNull { it.peer == peer } ?: return emptyList()
        var list: List<IMMessage<*>>? = null
        SessionHelper.getMessageList(conv, null, object : TIMValueCallBack<List<IMMessage<*>>> {
            override fun onError(code: Int, desc: String?) {}
            override fun onSuccess(t: List<IMMessage<*>>?) { list = t }
        })
        idleUntil { list != null }
        return list!!.map { it.convShowContent }
    }

    @Test
    fun refusedChatGoesToTheLimitPathThenTextReachesPeer() {
        login(10001)
        imLogin("10001")
        val vm = PrivateChatViewModel(RuntimeEnvironment.getApplication(), Bundle().apply {
            putString("conv_peer", "10002")
            putSerializable("conv_type", TIMConversationType.C2C)
        })

        vm.sendText("第一句")
        idleUntil { vm.errorChatLiveData.value != null }
        assertEquals(701, (vm.errorChatLiveData.value as RenovaceException).getCode())

        server.markPaid("10001")
        vm.sendText("你好")
        idleUntil { vm.newMsgLiveData.value != null }
        assertTrue(vm.newMsgLiveData.value!!.isSelf)
        vm.saveDraft("草稿")
        vm.initData()
        idleUntil { vm.msgListLiveData.value != null }
        assertEquals(listOf("你好"), vm.msgListLiveData.value!!.map { it.convShowContent })
        assertEquals("草稿", vm.draftMessageLiveData.value)

        imLogin("10002")
        assertEquals(listOf("你好"), messagesFrom("10001"))
    }
}
