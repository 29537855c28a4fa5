package com.galmeto.customerservicemodule

import android.content.Context
import standin.chat.CustomerChatSdk

/** Customer-service chat: hands the visitor (user id, name, avatar, device and app) to the chat SDK. */
class CustomerserviceManager private constructor() {

    fun init(context: Context, appKey: String?) = CustomerChatSdk.init(context, appKey, null)

    fun init(context: Context, appKey: String, groupId: String) = CustomerChatSdk.init(context, appKey, groupId)

    fun startChat(context: Context?, uid: String?, nickname: String?, avatar: String?, phone: String, title: String, device: String, app: String) {
        CustomerChatSdk.startChat(context, uid, nickname, avatar, listOf(phone, title, device, app).joinToString(" "))
    }

    fun openChat(context: Context, uid: String, nickname: String?, avatar: String?, phone: String, title: String, device: String, app: String) =
        startChat(context, uid, nickname, avatar, phone, title, device, app)

    companion object {
        private val instance = CustomerserviceManager()
        fun getInstance() = instance
    }
}
