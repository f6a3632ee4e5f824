/*
 * Tests the Account screen reached from the drawer and what it opens. Covered are profile values
 * (first from the cache, then from the server), the menu's targets, password change, profile
 * editing and picture permissions. openProfile opens Account while holding backend.api's monitor,
 * so cached can inspect the view before the server's profile lands. It then waits for the progress
 * view to go and drains started intents, so menu returns only the intent its own click started.
 */
package com.renlaza

import android.Manifest.permission.*
import android.content.Intent
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.karumi.dexter.DexterActivity
import com.renlaza.ui.activity.*
import com.renlaza.ui.login.LoginActivity
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class ProfileTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Drawer → Account once Home has loaded; [cached] sees the screen before the server's profile lands. */
    private fun openProfile(drawer: MainActivityDrawer, cached: (View) -> Unit = {}): View {
        homeLoaded(drawer)
        val view = synchronized(backend.api) {
            drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.myaccount_nav, 0)
            waitFor { drawer.findViewById<View>(R.id.profileMenu) != null }
            drawer.supportFragmentManager.findFragmentById(R.id.main_layout)!!.requireView().also(cached)
        }
        waitFor { view.findViewById<View>(R.id.dataProfileProgress).visibility == View.GONE }
        while (shadowOf(app).nextStartedActivity != null) Unit
        return view
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    // Clicks a ListView row by position; null means the click started no activity.
    private fun View.menu(pos: Int): Intent? {
        findViewById<ListView>(R.id.profileMenu).performItemClick(null, pos, 0)
        return shadowOf(app).nextStartedActivity
    }
    // Short class name of the target, e.g. BlankActivity.
    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    @Test fun profileShowsCachedThenServerValuesAndMenuOpensItsScreens() {
        val drawer = loginAs("demo", "Demo@123")
        // The name is changed on the backend after login, so the cached name and the server's
        // differ.
        backend.api.users["1"]!!.fullName = "Demo Renamed"
        val view = openProfile(drawer) { assertEquals("Demo User", it.text(R.id.userfullname)) }
        waitFor { view.text(R.id.userfullname) == "Demo Renamed" }
        assertEquals(listOf("demo", "Gold", "Purchased Date: 15 Jan, 2024 10:30 AM"), listOf(R.id.userTokmename, R.id.currentPkg, R.id.purchasedt).map { view.text(it) })
        // Only the date, time and year are fixed; the leading word and the part before the year
        // may be any text.
        assertTrue(view.text(R.id.expireDt).matches(Regex("Expiry Date: \\w+ Jan 15 10:30:00 .* 2025")))
        assertEquals("Account", drawer.findViewById<TextView>(R.id.name).text)
        view.menu(0)!!.let { assertEquals("BlankActivity" to 1, it.screen() to it.getIntExtra("fragment", -1)) }
        assertEquals("NotificationActivity", view.menu(1)!!.screen())
        // Rows 3 to 6 open web pages whose address goes in the flag extra.
        assertEquals(listOf("about-company", "privacy-policy", "faqs", "disclaimer").map { "https://www.company.example/$it" },
            (3..6).map { view.menu(it)!!.getStringExtra("flag") })
        val mail = view.menu(7)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:support@company.example", mail.action to mail.dataString)
        shadowOf(app).checkActivities(true) // no e-mail app installed
        // Once Robolectric checks for a handler, row 7 starts nothing and a toast reports it.
        assertNull(view.menu(7))
        assertEquals("No email client is available", ShadowToast.getTextOfLatestToast())
    }

    // Four field checks stop the form before any change_pass request. A wrong current password
    // keeps the dialog open and the password unchanged. The right one closes the dialog and
    // updates the backend, after which the old password fails to log in.
    @Test fun changePasswordChecksFieldsThenServerChangesIt() {
        val drawer = loginAs("ravi", "Ravi@123")
        val view = openProfile(drawer)
        assertEquals(View.GONE, view.findViewById<View>(R.id.pkgDetailLayput).visibility) // no package
        // Reopens the dialog through row 2 each time, fills current, new and confirm in that
        // order, presses OK and returns the latest toast.
        fun submit(vararg s: String): String? {
            view.menu(2)
            val dialog = ShadowDialog.getLatestDialog()
            listOf(R.id.currPass, R.id.newPass, R.id.confirmPass).forEachIndexed { i, id -> dialog.findViewById<EditText>(id).setText(s[i]) }
            dialog.findViewById<View>(R.id.dialogButtonOK).click()
            return ShadowToast.getTextOfLatestToast()
        }
        assertEquals("Please enter current password", submit("", "New@123", "New@123"))
        assertEquals("Please enter new password", submit("Ravi@123", "", "New@123"))
        assertEquals("Please confirm new password", submit("Ravi@123", "New@123", ""))
        assertEquals("Password mismatch", submit("Ravi@123", "New@123", "New@124"))
        assertFalse("change_pass" in backend.requests)
        submit("Wrong@1", "New@123", "New@123")
        waitFor { ShadowToast.getTextOfLatestToast() == "Current password is incorrect" }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The refused change left the backend password as it was.
        assertEquals("Ravi@123", backend.api.users["2"]!!.password)
        submit("Ravi@123", "New@123", "New@123")
        waitFor { ShadowToast.getTextOfLatestToast() == "Password successfully changed" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("New@123", backend.api.users["2"]!!.password)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        listOf(R.id.emailField to "ravi", R.id.pwdField to "Ravi@123").forEach { (id, s) -> login.findViewById<EditText>(id).setText(s) }
        login.findViewById<View>(R.id.loginBttn).click()
        // The old password is now refused by the login screen.
        waitFor { ShadowToast.getTextOfLatestToast() == "Invalid username or password" }
        // Leaving Account before the server answers a change of password, then its profile.
        leaveBeforeAnswers {
            submit("New@123", "New@456", "New@456")
            ShadowDialog.getLatestDialog().dismiss()
            drawer.onBackPressed()
            drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.myaccount_nav, 0)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            drawer.onBackPressed()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    // Each field emptied in turn, with the others filled, must give the empty-field toast before
    // any edit_profile_api request.
    @Test fun editProfileRefusesEmptyFieldsThenServerStoresIt() {
        openProfile(loginAs("priya", "Priya@123")).findViewById<View>(R.id.editIcon).click()
        val controller = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val edit = controller.get()
        val fields = listOf(R.id.unameField, R.id.addressField, R.id.emailField).map { edit.findViewById<EditText>(it) }
        // The form opens with priya's name and email and an empty address.
        assertEquals(listOf("Priya Sharma", "", "priya@renlaza.example"), fields.map { it.text.toString() })
        for (empty in fields) {
            fields.forEach { it.setText(if (it === empty) "" else "x") }
            // Clearing toasts makes each check see this click's toast, not the previous one.
            ShadowToast.reset()
            edit.findViewById<View>(R.id.update).click()
            assertEquals("Field can't be left empty", ShadowToast.getTextOfLatestToast())
        }
        assertFalse("edit_profile_api" in backend.requests)
        val values = listOf("Priya S", "4 Park Street, Pune", "priya.s@renlaza.example")
        fields.zip(values).forEach { (f, s) -> f.setText(s) }
        edit.findViewById<View>(R.id.update).click()
        waitFor { edit.isFinishing }
        val u = backend.api.users["3"]!!
        // The values land on the backend user and in the stored session under FULL_NAME, LOCATION
        // and EMAIL.
        assertEquals(values, listOf(u.fullName, u.profile["address"], u.email))
        assertEquals(values, listOf(Key.FULL_NAME, Key.LOCATION, Key.EMAIL).map { MySharedPreferences.getInstance().getString(it) })
        controller.pause().stop().destroy()
    }

    @Test fun pictureIconAsksCameraAndStorageThenOffersPicker() {
        openProfile(loginAs("demo", "Demo@123")).findViewById<View>(R.id.editIcon).click()
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        edit.findViewById<View>(R.id.userImage).click()
        // Dexter asks for permissions through its own activity, built here from the started
        // intent.
        val ask = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val request = shadowOf(ask).lastRequestedPermission
        assertEquals(listOf(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // IntArray(3) is three zeros, the value of PERMISSION_GRANTED, one per requested
        // permission.
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3))
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // The picker lists its three choices through the dialog's ListView adapter.
        val items = (ShadowDialog.getLatestDialog() as AlertDialog).also { assertTrue(it.isShowing) }.listView.adapter
        assertEquals(listOf("Take Photo", "Choose from Gallery", "Cancel"), (0 until items.count).map { items.getItem(it).toString() })
    }

    @Test fun upgradeOpensPackageScreenWithCurrentPackage() {
        openProfile(loginAs("demo", "Demo@123")).findViewById<View>(R.id.upgradeBttn).click()
        val next = shadowOf(app).nextStartedActivity
        // The current package goes along as a string, 2 for demo.
        assertEquals("PackagePurchaseActivity" to "2", next.screen() to next.getStringExtra("package"))
    }
}
