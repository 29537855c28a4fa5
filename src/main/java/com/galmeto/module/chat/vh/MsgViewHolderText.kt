package com.galmeto.module.chat.vh

import android.view.View
import android.widget.TextView
import com.galmeto.im.msg.IMMessage
import com.galmeto.module.chat.R

/** Shows a message by its one-line text (a text, or "[图片]" / "[语音]" / a moment's line). */
class MsgViewHolderText(view: View) : MsgViewHolderBase<Any?>(view) {
    override fun bindContent(message: IMMessage<Any?>) {
        getView<TextView>(R.id.msgContentTv).text = message.convShowContent
    }
}
