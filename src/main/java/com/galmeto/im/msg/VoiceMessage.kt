/*
 * Wraps a sound file in a TIM voice message, which the conversation list shows by a fixed label.
 */
package com.galmeto.im.msg

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMSoundElem

class VoiceMessage : IMMessage<TIMSoundElem> {

    constructor(path: String, durationMs: Long) : this(TIMSoundElem().apply {
        this.path = path
        // Whole seconds, rounded down: 2999 ms gives 2.
        duration = durationMs / 1000
    })

    private constructor(elem: TIMSoundElem) : super(newTimMessage(elem), elem)

    internal constructor(msg: TIMMessage, elem: TIMSoundElem) : super(msg, elem)

    override fun getConvShowContent(): String = "[语音]"
}
