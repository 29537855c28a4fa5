// Stand-in for the private com.hapi.player library: what a video controller drives.
package com.hapi.player.video

import android.net.Uri
import com.hapi.player.PlayerStatusListener

interface IVideoPlayer {
    fun setVideoUri(uri: Uri, headers: Map<String, String>?, loop: Boolean)
    fun start()
    fun pause()
    fun resume()
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun isFullScreen(): Boolean
    fun exitFullScreen()
    fun addPlayerStatusListener(listener: PlayerStatusListener, add: Boolean)

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PLAYING = 1
        const val STATE_PAUSED = 2
    }
}
