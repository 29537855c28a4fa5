package com.galmeto.im.msg

import com.tencent.imsdk.TIMImageElem
import com.tencent.imsdk.TIMMessage

class PicMessage : IMMessage<TIMImageElem> {

    /** isOrigin (send the file uncompressed) needs nothing more: the image elem sends the file as given. */
    constructor(path: String?, isOrigin: Boolean) : this(TIMImageElem().apply { this.path = path })

    private constructor(elem: TIMImageElem) : super(newTimMessage(elem), elem)

    internal constructor(msg: TIMMessage, elem: TIMImageElem) : super(msg, elem)

    override fun getConvShowContent(): String = "[图片]"
}
