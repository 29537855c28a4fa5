package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

class TextMessage : IMMessage<String> {

    constructor(text: String) : super(newTimMessage(TIMTextElem().apply { this.text = text }), text)

    internal constructor(msg: TIMMessage, elem: TIMTextElem) : super(msg, elem.text ?: "")

    override fun getConvShowContent(): String = content

    companion object {
        /** Whether a conversation-list summary is a line that can be shown (non-empty). */
        @JvmStatic
        fun isTextMessage(summary: String?): Boolean = !summary.isNullOrEmpty()
    }
}
