package com.renlaza

import android.content.Intent
import com.renlaza.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    @Test fun launcherOpensLoginAndRefusesBlankUsername() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is RenlaZaApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(launch)).setup().get()
        login.findViewById<android.view.View>(R.id.loginBttn).click()
        assertEquals("Username can't be blank", ShadowToast.getTextOfLatestToast())
    }
}
