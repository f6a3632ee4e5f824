/*
 * Exercises the login screen under Robolectric: blank-field checks, password login against the
 * stub backend, the results handed back by Google and Facebook sign-in, and the web login link.
 * submit fills both fields and presses login. Success shows as the screen finishing, the class of
 * the next started activity and the values read back by session.
 */
package com.renlaza

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.common.api.Status
import com.renlaza.ui.activity.*
import com.renlaza.ui.login.LoginActivity
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun LoginActivity.submit(user: String, pwd: String) {
        findViewById<EditText>(R.id.emailField).setText(user)
        findViewById<EditText>(R.id.pwdField).setText(pwd)
        findViewById<View>(R.id.loginBttn).click()
    }
    /**
     * The !! fails the test if the next started intent has no component.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity.component!!.className
    /**
     * Reads seven session keys in a fixed order, so one list comparison covers the whole stored
     * session.
     */
    private fun session() = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication()).let { p ->
        listOf(Key.USER_ID, Key.USERNAME, Key.FULL_NAME, Key.EMAIL, Key.CONTACT, Key.PKGDATE, Key.PAYMENT_DONE).map(p::getString)
    }

    @Test fun launcherOpensLoginAndRefusesBlankUsername() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RenlaZaApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // Builds the login screen from a copy of the launcher intent, as if it were started from
        // the launcher.
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(launch)).setup().get()
        login.findViewById<android.view.View>(R.id.loginBttn).click()
        assertEquals("Username can't be blank", ShadowToast.getTextOfLatestToast())
        val sent = backend.requests.count { it == "login_api" }
        login.submit("demo", "")
        assertEquals("Password can't be blank", ShadowToast.getTextOfLatestToast())
        // An unchanged count shows the blank password never reached the server.
        assertEquals(sent, backend.requests.count { it == "login_api" })
    }

    @Test fun passwordLoginStoresSessionAndOpensDrawer() {
        val login = open()
        login.submit("demo", "Demo@1234")
        // A wrong password only shows a toast and keeps the screen open.
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid username or password" }
        assertFalse(login.isFinishing)
        login.submit("demo", "Demo@123")
        waitFor { login.isFinishing }
        assertEquals(MainActivityDrawer::class.java.name, login.next())
        // The values are in session order: id, username, full name, email, contact, package,
        // payment flag.
        assertEquals(listOf("1", "demo", "Demo User", "demo@renlaza.example", "9876543210", "Gold", "1"), session())
    }

    @Test fun googleSignInResultLogsInByEmail() {
        val login = open()
        login.findViewById<ViewGroup>(R.id.sign_in_button).getChildAt(0).click() // the button SignInButton wraps
        val started = shadowOf(login).nextStartedActivityForResult
        // The result delivered below is matched to this started intent and its request code.
        assertEquals(111, started.requestCode)
        assertEquals(SignInHubActivity::class.java.name, started.intent.component!!.className)
        val account = GoogleSignInAccount.zaa("""{"email":"demo@renlaza.example","displayName":"Demo","expirationTime":"0",
            "obfuscatedIdentifier":"g1","grantedScopes":["email"]}""")
        // The reply carries the account under googleSignInAccount and a success Status. The
        // account's email is expected to log in user demo.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS))
        waitFor { login.isFinishing }
        // showedToast looks through every toast shown, so a later toast cannot hide this one.
        assertTrue(ShadowToast.showedToast("Demo Login successful"))
        assertEquals(MainActivityDrawer::class.java.name, login.next())
        assertEquals("demo", session()[1])
    }

    @Test fun facebookLoginResultIsWelcomed() {
        val login = open()
        login.findViewById<View>(R.id.fb).click()
        val started = shadowOf(login).nextStartedActivityForResult
        // The login request sits in a bundle extra of the started intent and is needed to build a
        // matching result.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        val token = AccessToken("fb-token", FacebookSdk.getApplicationId(), "42", listOf("email"), null, null, null, null, null, null)
        // createTokenResult is reached by reflection and made accessible to build the Parcelable
        // result placed under com.facebook.LoginFragment:Result.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        assertEquals("Facebook Login successful", ShadowToast.getTextOfLatestToast())
        assertEquals("42", AccessToken.getCurrentAccessToken()!!.userId)
        // Logging out clears the current token so it does not carry into other tests.
        LoginManager.getInstance().logOut()
    }

    @Test fun loginOnWebOpensWebActivity() {
        val login = open()
        login.findViewById<View>(R.id.loginWebText).click()
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // The address is read from the arguments of WebActivity's single fragment.
        assertEquals("https://webapp.example/login", web.supportFragmentManager.fragments.single().requireArguments().getString("url"))
    }
}
