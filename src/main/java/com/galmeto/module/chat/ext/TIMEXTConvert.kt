package com.galmeto.module.chat.ext

import com.galmeto.module.chat.bean.ConversationItem

/** Receives the list row built for a conversation, or null when it is left out. */
interface TIMEXTConvert {
    fun onResult(item: ConversationItem?)
}
