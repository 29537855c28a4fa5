// Stand-in for the private com.hapi.player library: a video view that follows its lifecycle owner.
// No decoder is here: it keeps the url, the play state and the listeners, and draws nothing.
package com.hapi.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.list.ListEngineManager

open class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), IVideoPlayer, LifecycleObserver {

    private val listeners = LinkedHashSet<PlayerStatusListener>()
    /** The url last set, for a look at what it would play. */
    var uri: Uri? = null
        private set
    private var state = IVideoPlayer.STATE_IDLE

    override fun setVideoUri(uri: Uri, headers: Map<String, String>?, loop: Boolean) {
        this.uri = uri
        setState(IVideoPlayer.STATE_IDLE)
    }

    override fun start() {
        if (uri == null) return
        ListEngineManager.setCurrentPlayer(this)
        setState(IVideoPlayer.STATE_PLAYING)
    }

    override fun pause() {
        if (state == IVideoPlayer.STATE_PLAYING) setState(IVideoPlayer.STATE_PAUSED)
    }

    override fun resume() {
        if (state == IVideoPlayer.STATE_PAUSED) setState(IVideoPlayer.STATE_PLAYING)
    }

    override fun isPlaying() = state == IVideoPlayer.STATE_PLAYING

    override fun isPaused() = state == IVideoPlayer.STATE_PAUSED

    override fun isFullScreen() = false

    override fun exitFullScreen() {}

    override fun addPlayerStatusListener(listener: PlayerStatusListener, add: Boolean) {
        if (add) listeners.add(listener) else listeners.remove(listener)
    }

    private fun setState(newState: Int) {
        if (state == newState) return
        state = newState
        listeners.toList().forEach { it.onPlayStateChanged(newState) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onOwnerPause() = pause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onOwnerDestroy() {
        setState(IVideoPlayer.STATE_IDLE)
        listeners.clear()
        ListEngineManager.clearCurrentPlayer(this)
    }
}
