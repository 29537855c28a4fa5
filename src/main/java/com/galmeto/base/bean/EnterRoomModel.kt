package com.galmeto.base.bean

import java.io.Serializable

/** The server's room-entry answer, handed on to the live room screen. */
class EnterRoomModel(val room_id: String = "") : Serializable
