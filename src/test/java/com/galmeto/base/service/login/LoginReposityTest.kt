/*
 * Tests LoginReposity against the ServerTest server. A code login needs the code that was sent for
 * the phone, and a password login needs the right password. Each refusal arrives as a
 * RenovaceException carrying its code, and both paths lead to the same account.
 */
package com.galmeto.base.service.login

import com.pince.renovace2.RenovaceException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.ServerTest

/** L4/L5: the server checks the login code and the password; a refusal arrives as its code. */
class LoginReposityTest : ServerTest() {
    private val repo = LoginReposity()
    private val phone = "13800000001"

    @Test
    fun codeLoginNeedsTheCodeSent() {
        // The code must be sent before a code login can succeed.
        await(repo.sendCode(phone, "2"))
        val wrong = assertThrows(RenovaceException::class.java) { await(repo.loginByCode(phone, "0000")) }
        // A wrong code is refused with 1002.
        assertEquals(1002, wrong.getCode())
        // Reads the code the server issued for this phone; the answer carries uid 10001 and a
        // non-empty sig.
        val model = await(repo.loginByCode(phone, server.lastCode(phone)!!))
        assertEquals(10001, model.uid)
        assertTrue(model.sig!!.isNotEmpty())
    }

    @Test
    fun passwordLoginRefusesAWrongPassword() {
        val wrong = assertThrows(RenovaceException::class.java) { await(repo.loginByPassword(phone, "nope1234")) }
        // A wrong password is refused with 1001, and the right one logs into the same uid 10001.
        assertEquals(1001, wrong.getCode())
        assertEquals(10001, await(repo.loginByPassword(phone, "pass1234")).uid)
    }
}
