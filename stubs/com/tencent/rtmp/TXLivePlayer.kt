// Stand-in for the Tencent LiteAV live SDK (com.tencent.rtmp, binary only): a live player that
// plays nothing, so pausing, resuming and stopping have nothing to act on.
package com.tencent.rtmp

import android.content.Context
import android.os.Bundle

interface ITXLivePlayListener {
    fun onPlayEvent(event: Int, param: Bundle?)
    fun onNetStatus(status: Bundle?)
}

class TXLivePlayer(context: Context) {
    fun setPlayListener(listener: ITXLivePlayListener?) {}

    fun pause() {}

    fun resume() {}

    fun stopPlay(clearLastFrame: Boolean): Int = 0
}
