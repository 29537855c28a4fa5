package testsupport

import com.galmeto.base.service.book.BookReposity
import com.pince.renovace2.RenovaceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class BookSwipeChargeTest : ServerTest() {
    private val repo = BookReposity()
    private fun swipe(uid: String) = await(repo.getCapitalUpdate("223", uid, "zz_shuxin_num"))
    private fun freeCount(uid: String) = await(repo.getReaderManhuaIsFree("223", uid, "zz_shuxin_num")).rem

    @Test
    fun swipeUsesFreeCountThenCoinsThenIsRefused() {
        val uid = login(10001).uid.toString()
        assertEquals(2, freeCount(uid))
        swipe(uid)
        swipe(uid)
        assertEquals(0, freeCount(uid))
        assertEquals(1500, server.user(uid)!!.get("coins").asInt)
        // One paid swipe takes the balance from 1500 to 500, a charge of 1000 coins. The next
        // swipe is refused with code 1101 and the balance stays at 500.
        swipe(uid)
        assertEquals(500, server.user(uid)!!.get("coins").asInt)
        val refused = assertThrows(RenovaceException::class.java) { swipe(uid) }
        assertEquals(1101, refused.getCode())
        assertEquals(500, server.user(uid)!!.get("coins").asInt)
    }
}
