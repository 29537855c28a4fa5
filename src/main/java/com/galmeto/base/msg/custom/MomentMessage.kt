package com.galmeto.base.msg.custom

import com.galmeto.base.bean.LastMomentBean
import com.galmeto.im.msg.IMMessage
import com.google.gson.Gson
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

/** A peer's latest moment shown in the chat, carried as a custom elem holding the moment JSON. */
class MomentMessage : IMMessage<LastMomentBean.MomentBean?> {

    constructor(moment: LastMomentBean.MomentBean?) : super(newTimMessage(TIMCustomElem().apply {
        desc = DESC
        data = Gson().toJson(moment).toByteArray()
    }), moment)

    internal constructor(msg: TIMMessage, elem: TIMCustomElem) :
            super(msg, Gson().fromJson(String(elem.data), LastMomentBean.MomentBean::class.java))

    override fun getConvShowContent(): String = "[动态]"

    companion object {
        const val DESC = "moment"
    }
}
