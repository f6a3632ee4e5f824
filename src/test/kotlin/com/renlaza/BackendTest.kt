/*
 * Calls the test backend directly through the app's RetrofitClient with synchronous execute calls,
 * with no screens involved. It registers a user and checks that login is refused until the user is
 * verified. It then reads the OTP from the backend, sends a wrong code and then the right one, and
 * logs in; the request log must list the five calls in order.
 */
package com.renlaza

import com.renlaza.model.user.LoginRequest
import com.renlaza.model.user.OTPRequest
import com.renlaza.model.user.SignUpRequest
import com.renlaza.remote.RetrofitClient
import org.junit.Assert.*
import org.junit.Test

/** One register → OTP from the outbox → verify → login exchange through the app's own RetrofitClient. */
class BackendTest : AppTest() {
    @Test fun registerVerifyOtpFromOutboxAndLogin() {
        val api = RetrofitClient.getInstance()!!
        val login = LoginRequest(password = "Kiran@123", username = "kiran")
        val signUp = api.signUp(SignUpRequest("Kiran@123", "RENLAZA46388", "9000011111", "kiran@mail.test", "kiran")).execute().body()!!
        assertEquals("success", signUp.status)
        val id = signUp.data!![0].id
        val kiran = backend.api.byName("kiran")!!
        assertEquals(listOf(id, "9000011111", "kiran@mail.test", false), listOf(kiran.id, kiran.phone, kiran.email, kiran.verified))
        // An unverified account gets an errors message instead of user data.
        assertEquals("Please verify your mobile number first", api.login(login).execute().body()!!.errors)
        val otp = backend.latestOtp("kiran")!!
        assertTrue(backend.outbox.single { "[kiran]" in it }.contains("SMS to +919000011111"))
        // Chooses whichever of 0000 and 1111 differs from the real code, so this attempt must
        // fail.
        val wrong = api.verifyOTP(OTPRequest(id.toInt(), if (otp == "0000") "1111" else "0000")).execute().body()!!
        assertEquals("failure" to "Invalid OTP", wrong.status to wrong.message)
        assertFalse(kiran.verified)
        assertEquals("success", api.verifyOTP(OTPRequest(id.toInt(), otp)).execute().body()!!.status)
        assertTrue(kiran.verified)
        val user = api.login(login).execute().body()!!
        assertEquals(listOf("success", id, "kiran", "0"), listOf(user.status, user.data!!.id, user.data!!.username, user.data!!.paidStatus))
        // Both OTP attempts log otp_verification_signup, and the refused login is logged as well.
        assertEquals(listOf("register_api", "login_api", "otp_verification_signup", "otp_verification_signup", "login_api"), backend.requests)
    }
}
