/*
 * Tests ConfigReposity against the ServerTest server. The switch and recharge calls must come back
 * as plain models, and a refused payment must surface as a RenovaceException that carries the
 * server's code. SimpleRequestUitls.isRecharge is checked to see a state change made on the
 * server.
 */
package com.galmeto.base.service.config

import com.galmeto.base.bean.IsRechargeModel
import com.galmeto.base.utils.SimpleRequestUitls
import com.pince.renovace2.RenovaceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.ServerTest

/** K5: ConfigReposity unwraps the envelope, turns a refusal into its code; SimpleRequestUitls round trip. */
class ConfigReposityTest : ServerTest() {
    private val repo = ConfigReposity()

    @Test
    fun switchesAndRechargeStateComeUnwrapped() {
        // Logging in gives the uid that later calls send.
        val uid = login(10001).uid
        // On this server "touristlogin" is on and "reviewAnchor" is off.
        assertTrue(await(repo.getSwitchs(uid, "touristlogin", "601")).isSwitchs)
        assertFalse(await(repo.getSwitchs(uid, "reviewAnchor", "601")).isSwitchs)
        assertFalse(await(repo.isRecharge(uid)).isRecharge)
        // Changes the server's state, so the next recharge query must report true.
        server.markPaid(uid)
        var state: IsRechargeModel? = null
        SimpleRequestUitls.isRecharge({ state = it })
        // The callback arrives on a later looper pass, so the test waits for it.
        idleUntil { state != null }
        assertTrue(state!!.isRecharge)
    }

    @Test
    fun paymentIsRefusedWithItsCode() {
        val uid = login(10001).uid.toString()
        // assertThrows hands back the exception, so its code can be checked.
        val refused = assertThrows(RenovaceException::class.java) {
            await(repo.aliPay(uid, "1", "1", "ali", "223", "0", ""))
        }
        assertEquals(801, refused.getCode())
    }
}
