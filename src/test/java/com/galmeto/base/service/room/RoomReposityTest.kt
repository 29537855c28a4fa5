package com.galmeto.base.service.room

import com.pince.renovace2.RenovaceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import testsupport.ServerTest

/** U2/H2: room entry is refused by code (prohibited, password needed, wrong password) until it may enter. */
class RoomReposityTest : ServerTest() {
    private val repo = RoomReposity()

    private fun refusal(auid: String, pwd: String) =
        assertThrows(RenovaceException::class.java) { await(repo.enterRoom(10001, auid, pwd)) }.getCode()

    @Test
    fun enterRoomChecksProhibitionAndPassword() {
        login(10001)
        assertEquals(601, refusal("10007", ""))
        assertEquals(602, refusal("10003", ""))
        assertEquals(603, refusal("10003", "000000"))
        assertEquals("r10003", await(repo.enterRoom(10001, "10003", "123456")).room_id)
    }
}
