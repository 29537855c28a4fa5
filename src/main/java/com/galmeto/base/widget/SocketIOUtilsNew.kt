package com.galmeto.base.widget

/**
 * Stand-in for the gift socket (Socket.IO) connection: there is no socket server in this program,
 * so a connection is asked for but never authenticated.
 */
class SocketIOUtilsNew private constructor() {
    fun getAuthed(): Boolean = false

    fun onCreateSocket(uid: String, token: String) {
    }

    companion object {
        private val instance = SocketIOUtilsNew()
        fun getInstance() = instance
    }
}
