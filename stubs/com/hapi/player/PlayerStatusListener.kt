// Stand-in for the private com.hapi.player library: told when a player's state changes
// (IVideoPlayer.STATE_*).
package com.hapi.player

interface PlayerStatusListener {
    fun onPlayStateChanged(playState: Int) {}
}
