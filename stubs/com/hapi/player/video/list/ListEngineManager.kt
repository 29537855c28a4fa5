// Stand-in for the private com.hapi.player library: remembers the player that started last.
package com.hapi.player.video.list

import com.hapi.player.video.IVideoPlayer

object ListEngineManager {
    private var currentPlayer: IVideoPlayer? = null

    fun getCurrentPlayer(): IVideoPlayer? = currentPlayer

    fun setCurrentPlayer(player: IVideoPlayer) {
        currentPlayer = player
    }

    fun clearCurrentPlayer(player: IVideoPlayer) {
        if (currentPlayer === player) currentPlayer = null
    }
}
