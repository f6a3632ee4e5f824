/*
 * Robolectric tests of the account flows against the test backend from AppTest: forgot password,
 * sign-up with and without an install referrer, OTP entry and resend, package purchase through the
 * payment gateway, and logout. The private helpers read the latest toast, a view's text and the
 * next started Activity, advance the paused main looper's clock, and build LoginActivity. The
 * tests drive the real screens by clicks, use waitFor for the app's network callbacks, and check
 * both the screen and the backend's recorded requests, users, payments and outbox.
 */
package com.renlaza

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.material.navigation.NavigationView
import com.renlaza.ui.activity.*
import com.renlaza.ui.login.LoginActivity
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import payment.gateway.PaymentGateway
import java.time.Duration

class AccountTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = MySharedPreferences.getInstance(app)
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.next() = shadowOf(this).nextStartedActivity
    /**
     * Moves the paused main looper's clock forward by ms and runs the timers due in that span,
     * which is how the OTP countdown is advanced.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Fills all four sign-up fields with values that pass validation, deriving the email from
     * name, so the click sends the register request.
     */
    private fun SignUpActivity.submit(name: String, mobile: String) {
        mapOf(R.id.emailField to "$name@mail.test", R.id.pwdField to "Pass@123", R.id.mobileField to mobile, R.id.unameField to name)
            .forEach { (id, v) -> findViewById<EditText>(id).setText(v) }
        findViewById<View>(R.id.signinBttn).click()
    }

    /** Play Store's install referrer service, answering [code] as the referrer. */
    private fun installReferrer(code: String) {
        // Registers the vending package, this service and its bind intent filter in the shadow
        // package manager so the app's referrer client can resolve the service.
        // setComponentNameAndServiceForBindService then hands it the binder below.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = service.packageName; versionCode = 80837300 })
        pm.addServiceIfNotPresent(service)
        pm.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            // Answers every referrer query with code under install_referrer.
            override fun c(request: Bundle?) = Bundle().apply { putString("install_referrer", code) }
        })
    }

    /**
     * An empty name is refused before any request is sent. An unknown name keeps the dialog open.
     * A known name, even with a trailing space, closes it and resets the password.
     */
    @Test fun forgotPasswordRefusesEmptyNameAndSendsReset() {
        login().findViewById<View>(R.id.forgotText).click()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.submitBttn).click()
        assertEquals("Please enter your username", toast())
        // The refusal happens on the device, so the backend logs no forget_password request.
        assertFalse("forget_password" in backend.requests)
        dialog.findViewById<EditText>(R.id.username).setText("nobody")
        dialog.findViewById<View>(R.id.submitBttn).click()
        waitFor { toast() == "User not found" }
        assertTrue(dialog.isShowing)
        // The trailing space is deliberate: the reset must still find the user.
        dialog.findViewById<EditText>(R.id.username).setText("ravi ")
        dialog.findViewById<View>(R.id.submitBttn).click()
        waitFor { !dialog.isShowing }
        assertEquals("Password reset link sent to your registered mobile number.", toast())
        // The password must differ from the old one, and the outbox message must quote the new
        // one.
        val password = backend.api.byName("ravi")!!.password
        assertNotEquals("Ravi@123", password)
        assertTrue(backend.outbox.last().endsWith("[ravi]: Your Renlaza password was reset. Your new password is $password"))
    }

    /**
     * The referrer installed before LoginActivity starts must reach the sign-up referral field and
     * the new user's refBy.
     */
    @Test fun signUpWithInstallReferrerVerifiesOtpAndOpensPackages() {
        installReferrer("demo")
        val login = login()
        login.findViewById<View>(R.id.signupText).click()
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, login.next()).setup().get()
        // Lets the referrer connection's callback run before the field is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("demo", signUp.text(R.id.referralField))
        signUp.submit("neha", "9000012345")
        waitFor { signUp.isFinishing }
        val neha = backend.api.byName("neha")!!
        assertEquals("demo", neha.refBy)
        // After registering, the session holds the new user's id, username, email and mobile, and
        // PKGDATE is still empty.
        assertEquals(listOf(neha.id, "neha", "neha@mail.test", "9000012345", ""),
            listOf(Key.USER_ID, Key.USERNAME, Key.EMAIL, Key.CONTACT, Key.PKGDATE).map(prefs::getString))
        // The OTP screen is built from the Intent that sign-up started. Typing the code the
        // backend issued verifies it without a button press and leads on to package purchase.
        val otp = Robolectric.buildActivity(OTPVerificationActivity::class.java, signUp.next()).setup()
        otp.get().findViewById<EditText>(R.id.pinLayout).setText(backend.latestOtp("neha"))
        waitFor { otp.get().isFinishing }
        assertEquals("OTP verified successfully", toast())
        assertTrue(neha.verified)
        assertEquals(PackagePurchaseActivity::class.java.name, otp.get().next().component!!.className)
        otp.pause().stop().destroy()
    }

    /**
     * Each click, made while the next field is still empty, must toast that field's blank message
     * in the order email, password, mobile, username, and send no register request.
     */
    @Test fun signUpChecksFieldsInOrderAndSendsDefaultReferral() {
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val sent = backend.requests.count { it == "register_api" }
        // Each step clicks first, then records the toast, then fills the field that toast named.
        val shown = listOf(R.id.emailField to "sam@mail.test", R.id.pwdField to "Sam@1234", R.id.mobileField to "9000054321", R.id.unameField to "demo")
            .map { (id, v) -> signUp.findViewById<View>(R.id.signinBttn).click(); toast().also { signUp.findViewById<EditText>(id).setText(v) } }
        assertEquals(listOf("Email", "Password", "Mobile", "Username").map { "$it can't be blank" }, shown)
        assertEquals(sent, backend.requests.count { it == "register_api" })
        signUp.findViewById<View>(R.id.signinBttn).click()
        // A username that is already taken is refused by the server, not by the form.
        waitFor { toast() == "Username already exists" }
        signUp.submit("sam", "9000054321")
        waitFor { signUp.isFinishing }
        assertEquals("", backend.api.byName("sam")!!.refBy) // accepted with no referrer: the default code was sent
    }

    /**
     * The sub text masks all but the last four digits of the mobile. A wrong pin leaves the user
     * unverified, and resend works only once the countdown has ended.
     */
    @Test fun otpCountsDownKeepsWrongPinAndResendsAfterCountdown() {
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        signUp.submit("tara", "9000067890")
        waitFor { signUp.isFinishing }
        val screen = Robolectric.buildActivity(OTPVerificationActivity::class.java, signUp.next()).setup()
        val otp = screen.get()
        assertEquals("Enter the OTP sent to the mobile number +91xxxxxx7890", otp.text(R.id.otp_sub_text))
        idleFor(30500)
        assertEquals("01:29 Seconds remaining", otp.text(R.id.otp_time_text))
        // Picks whichever of 0000 and 1111 differs from the issued code, so verification must
        // fail.
        otp.findViewById<EditText>(R.id.pinLayout).setText(if (backend.latestOtp("tara") == "0000") "1111" else "0000")
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == false } // the answer hid the loading dialog
        assertFalse(otp.isFinishing || backend.api.byName("tara")!!.verified)
        // A click while the countdown is still running must not resend.
        otp.findViewById<View>(R.id.otp_time_text).click()
        assertFalse("resend_otp" in backend.requests)
        // In all 30.5 s plus 90 s, or 120.5 s, has passed, so the countdown has ended: the label
        // reads Resend OTP and the toast reads Time is.
        idleFor(90000)
        assertEquals("Resend OTP" to "Time is", otp.text(R.id.otp_time_text) to toast())
        otp.findViewById<View>(R.id.otp_time_text).click()
        waitFor { toast() == "OTP sent successfully" }
        // Two code messages: the one from sign-up and the resent one.
        assertEquals(2, backend.outbox.count { "[tara]: Your Renlaza verification code is" in it })
        screen.pause().stop().destroy()
    }

    /**
     * buyGold clicks the buy button on the second row, then the payment option in the
     * AddmoneyBottom sheet. An unpaid attempt must record nothing, and a paid one must record one
     * payment and the package.
     */
    @Test fun packagePurchaseIsRecordedOnlyWhenPaid() {
        // The purchase is made for user id 4, the seeded user looked up by name below, without a
        // login.
        prefs.put(Key.USER_ID, "4")
        val screen = Robolectric.buildActivity(PackagePurchaseActivity::class.java).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.packageList)
        // Waits for the three packages and for at least two laid-out rows, since buyGold reads
        // child 1.
        waitFor { list.adapter?.itemCount == 3 && list.childCount >= 2 }
        fun buyGold() {
            list.getChildAt(1).findViewById<View>(R.id.pkgBuyBttn).click()
            (screen.supportFragmentManager.findFragmentByTag("AddmoneyBottom") as DialogFragment).requireView()
                .findViewById<View>(R.id.cashfreeliner).click()
        }
        buyGold()
        waitFor { screen.text(R.id.paymentStatusText).isNotEmpty() }
        assertEquals("Payment did not go through: No payment was made", screen.text(R.id.paymentStatusText))
        val rahul = backend.api.byName("rahul")!!
        assertTrue(backend.api.payments.isEmpty() && rahul.packageId.isEmpty())
        // PaymentGateway.paid is shared state, so finally puts it back for later tests even if the
        // wait fails.
        PaymentGateway.paid = true
        try { buyGold(); waitFor { screen.isFinishing } } finally { PaymentGateway.paid = false }
        // Exactly one payment is recorded, with status SUCCESS for package 2.
        assertEquals(listOf("SUCCESS" to "2"), backend.api.payments.map { it.status to it.packageId })
        assertEquals("2", rahul.packageId)
        assertEquals(MainActivityDrawer::class.java.name, screen.next().component!!.className)
    }

    /**
     * A FIRE_TOKEN stored before login must survive logout, while the user's fields are cleared.
     */
    @Test fun logoutClearsSessionButKeepsPushToken() {
        prefs.put(Key.FIRE_TOKEN, "push-token")
        val drawer = loginAs("priya", "Priya@123")
        assertEquals("3", prefs.getString(Key.USER_ID))
        // Fires the logout menu item directly, without opening the drawer.
        drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.logout, 0)
        shadowOf(Looper.getMainLooper()).idle()
        val next = drawer.next()
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK on the LoginActivity intent, together with the drawer finishing, leaves no
        // screen of the old session to go back to.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && drawer.isFinishing)
        assertEquals(listOf("", "", "push-token"), listOf(Key.USER_ID, Key.USERNAME, Key.FIRE_TOKEN).map(prefs::getString))
    }
}
