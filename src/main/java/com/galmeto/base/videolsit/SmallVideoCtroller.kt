package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.IVideoPlayer

/** Play overlay of one player: the play icon shows while the attached player is not playing. */
class SmallVideoCtroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlayerStatusListener {

    private var player: IVideoPlayer? = null
    private val playIcon = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }

    init {
        addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun attach(player: IVideoPlayer) {
        this.player = player
        onPlayStateChanged(if (player.isPlaying()) IVideoPlayer.STATE_PLAYING else IVideoPlayer.STATE_IDLE)
    }

    fun detach() {
        player = null
        playIcon.visibility = VISIBLE
    }

    /** Starts the attached player (the icon goes once it plays). */
    fun centerStart() {
        player?.start()
    }

    override fun onPlayStateChanged(playState: Int) {
        playIcon.visibility = if (playState == IVideoPlayer.STATE_PLAYING) GONE else VISIBLE
    }
}
