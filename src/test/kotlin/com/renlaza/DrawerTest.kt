/*
 * Robolectric tests of MainActivityDrawer after a real login: menu navigation and toolbar state,
 * the header's profile and package block, the location permission loop with geocoding and device
 * registration, the double-Back exit and the two toolbar icons. Geo shadows the platform Geocoder
 * so a test chooses the address or a service failure. pick opens the menu, clicks an item and
 * waits for the app's calls. bar renders the toolbar as five visibility digits plus the title, so
 * one string compares all of it.
 */
package com.renlaza

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.DexterActivity
import com.renlaza.ui.activity.IncomeReportFragment
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.activity.NotificationActivity
import com.renlaza.ui.activity.YoutubeActivity
import com.renlaza.ui.fragment.PassbookFragment
import com.renlaza.ui.fragment.QuizFragment
import com.renlaza.ui.fragment.TimeSpentFragment
import com.renlaza.ui.fragment.TransferAmountFragment
import com.renlaza.ui.home.HomeFragment
import com.renlaza.ui.home.ProfileFragment
import com.renlaza.ui.login.LoginActivity
import com.renlaza.ui.slideshow.WebGameFragment
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.time.Duration
import java.util.Locale

@Config(qualifiers = "w360dp-h900dp")
class DrawerTest : AppTest() {
    /** The platform geocoder service: [address], or no service (IOException) when null. */
    @Implements(Geocoder::class)
    class Geo {
        /**
         * Shared across tests. Set it before the drawer geocodes, or set it to null to make the
         * lookup fail.
         */
        companion object { var address: Address? = null }
        /**
         * Gives one address whatever the coordinates and max are, or throws as an unavailable
         * service does.
         */
        @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int) = listOf(address ?: throw IOException("Service not Available"))
    }

    private val prefs get() = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication())

    /**
     * callsAnswered lets the new screen's requests finish so their callbacks have run before any
     * assertion.
     */
    private fun MainActivityDrawer.pick(item: Int) {
        findViewById<View>(R.id.top_menubtn).click()
        findViewById<NavigationView>(R.id.nav_view).findViewById<View>(item).click()
        callsAnswered()
    }

    /**
     * The fragment currently in the main container.
     */
    private fun MainActivityDrawer.screen() = supportFragmentManager.findFragmentById(R.id.main_layout)

    /** Visibility of toolbar, menu, back, notification and tutorial icons, then the title. */
    private fun MainActivityDrawer.bar() = listOf(R.id.main_toolbar, R.id.top_menubtn, R.id.top_backbtn, R.id.noti_icon_home,
        R.id.tutorial_icon_home).joinToString("") { if (findViewById<View>(it).visibility == View.VISIBLE) "1" else "0" } +
        " " + findViewById<TextView>(R.id.name).text

    @Test fun drawerOpensEachScreenWithItsToolbarAndBackReturnsHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val d = loginAs("demo", "Demo@123").also { callsAnswered() }
        val home = d.screen()
        assertTrue(home is HomeFragment)
        // Home shows the toolbar, menu, notification and tutorial icons, hides back, and has the
        // title Renlaza.
        assertEquals("11011 Renlaza", d.bar())
        d.pick(R.id.home_nav)
        // Picking Home while already on Home keeps the same fragment instance.
        assertSame(home, d.screen())
        // For each other item: the expected screen and bar, where 10100 means toolbar and back
        // shown and everything else hidden, and passbook also hides the toolbar. Back then returns
        // to Home with its bar, and Home is checked again.
        for ((item, bar, screen) in listOf(Triple(R.id.myaccount_nav, "10100 Account", ProfileFragment::class),
                Triple(R.id.wallet, "10100 Wallet", IncomeReportFragment::class), Triple(R.id.passbook, "00100 passbook", PassbookFragment::class),
                Triple(R.id.transferAmount, "10100 Wallet", TransferAmountFragment::class), Triple(R.id.quiz_nav, "10100 Quiz", QuizFragment::class),
                Triple(R.id.timespent, "10100 Your Activity", TimeSpentFragment::class), Triple(R.id.webGame, "10100 WebGame", WebGameFragment::class))) {
            d.pick(item)
            assertTrue(screen.isInstance(d.screen()))
            assertEquals(bar, d.bar())
            d.onBackPressed()
            callsAnswered()
            assertTrue(d.screen() is HomeFragment)
            assertEquals("11011 Renlaza", d.bar())
            assertTrue(d.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.home_nav).isChecked)
        }
        // Logout from the menu starts LoginActivity and clears USER_ID.
        d.pick(R.id.logout)
        assertEquals(LoginActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
        assertEquals("", prefs.getString(Key.USER_ID))
    }

    /**
     * A user with a package fills the header's name, package and formatted purchase date. A user
     * without one gets the package block hidden.
     */
    @Test fun headerShowsProfileAndHidesPackageBlockWithoutPackage() {
        val d = loginAs("demo", "Demo@123")
        waitFor { d.findViewById<TextView>(R.id.userName).text == "Demo User" }
        fun text(id: Int) = d.findViewById<TextView>(id).text.toString()
        assertEquals("Gold", text(R.id.currentPkg))
        assertEquals("Purchased Date: 15 Jan, 2024 10:30 AM", text(R.id.purchasedt))
        // The expiry is Date.toString text, so the weekday and the zone part are left open in the
        // pattern.
        assertTrue(text(R.id.expireDt), text(R.id.expireDt).matches(Regex("Expiry Date: \\w+ Jan 15 10:30:00 .* 2025")))
        // A second login in the same test, for a user who has no package.
        val r = loginAs("rahul", "Rahul@123")
        waitFor { r.findViewById<TextView>(R.id.userName).text == "Rahul Verma" }
        assertEquals(View.GONE, r.findViewById<View>(R.id.pkgDetailLayput).visibility)
    }

    /**
     * The first denial stores nothing, and a grant stores the coordinates and place and registers
     * the device. A later start with geocoding failing keeps the stored place. Revoked permissions
     * are asked for again, and a denial for good stops the asking.
     */
    @Test @Config(shadows = [Geo::class]) fun locationIsAskedUntilGrantedThenStoredAndDeviceRegistered() {
        Dexter::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }
        val app = RuntimeEnvironment.getApplication()
        prefs.put(Key.FIRE_TOKEN, "fcm-token-1")
        // The fix that is read once location is granted.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.9; longitude = 75.85 })
        Geo.address = Address(Locale.US).apply { locality = "Ludhiana"; countryName = "India" }
        // Empties the registry so the registration awaited below comes from this test.
        backend.api.devices.clear()
        // With location false the permissions stay ungranted, so the drawer starts Dexter's
        // permission activity.
        val d = loginAs("demo", "Demo@123", location = false)
        // Plays the system's side of one Dexter request. It builds the DexterActivity the drawer
        // started, grants the permissions if the answer is granted, and marks the rationale as
        // showable unless the denial is for good. It then delivers the result and clears the
        // rationale flags again.
        fun answer(result: Int, forGood: Boolean = false) {
            val ask = shadowOf(d).nextStartedActivity
            assertEquals(DexterActivity::class.java.name, ask.component!!.className)
            val dexter = Robolectric.buildActivity(DexterActivity::class.java, ask).create().get()
            val req = shadowOf(dexter).lastRequestedPermission
            if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*req.requestedPermissions)
            // Denied but not for good: the system would still let the app ask.
            val pm = shadowOf(app.packageManager)
            if (result != PackageManager.PERMISSION_GRANTED && !forGood) req.requestedPermissions.forEach { pm.setShouldShowRequestPermissionRationale(it, true) }
            dexter.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size) { result })
            req.requestedPermissions.forEach { pm.setShouldShowRequestPermissionRationale(it, false) }
        }
        // After a plain denial the app asks again, which the next answer call relies on.
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals("", prefs.getString(Key.LATLNG))
        answer(PackageManager.PERMISSION_GRANTED)
        // Latitude and longitude from the fix above, joined by a comma.
        assertEquals("30.9,75.85", prefs.getString(Key.LATLNG))
        assertEquals("Ludhiana, India", prefs.getString(Key.LOCATION))
        waitFor { backend.api.devices["1"] != null }
        // The registration carries the stored push token, the ANDROID_ID set by loginAs and the
        // type Android. remove clears it, so the next wait sees a new registration.
        with(backend.api.devices.remove("1")!!) { assertEquals(listOf("fcm-token-1", "5f2c9a1b7d3e8f40", "Android"), listOf(token, deviceId, type)) }
        // With geocoding failing, a new drawer still registers the device, and the stored place
        // stays as it was.
        Geo.address = null
        // synchronized holds the backend's answers until setup returns, as in loginAs.
        synchronized(backend.api) { Robolectric.buildActivity(MainActivityDrawer::class.java).setup() }
        waitFor { backend.api.devices["1"] != null }
        assertEquals("Ludhiana, India", prefs.getString(Key.LOCATION))
        // After revoking and a denial for good, no further DexterActivity may be started. The safe
        // calls allow for no activity at all.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        synchronized(backend.api) { Robolectric.buildActivity(MainActivityDrawer::class.java).setup() }
        answer(PackageManager.PERMISSION_DENIED, forGood = true)
        assertNotEquals(DexterActivity::class.java.name, shadowOf(d).nextStartedActivity?.component?.className)
    }

    /**
     * The first Back only closes the open drawer, and the next one warns. After 2001 ms the window
     * has passed, so another Back warns again instead of exiting. A Back 1900 ms after that exits.
     */
    @Test fun backOnHomeExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        val d = loginAs("demo", "Demo@123").also { callsAnswered() }
        // The drawer open and closing (Robolectric draws no frames, so neither slide runs).
        val drawer = d.findViewById<DrawerLayout>(R.id.home_drawer).apply { openDrawer(GravityCompat.START, false) }
        d.onBackPressed()
        drawer.closeDrawer(GravityCompat.START, false)
        assertFalse(ShadowToast.showedToast("Please click BACK again to exit.") || d.isFinishing)
        d.onBackPressed()
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast())
        // 2001 ms is past the two-second window, so the earlier press no longer counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        // Clears the toast record so the next check can only see a new toast.
        ShadowToast.reset()
        d.onBackPressed()
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast())
        assertFalse(d.isFinishing)
        // 1900 ms is within two seconds of the last press, so this Back exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        d.onBackPressed()
        assertTrue(d.isFinishing)
    }

    /**
     * The tutorial icon starts YoutubeActivity with a fixed video_id extra.
     */
    @Test fun tutorialIconPlaysTheVideo() {
        val d = loginAs("demo", "Demo@123")
        d.findViewById<View>(R.id.tutorial_icon_home).click()
        val video = shadowOf(d).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, video.component!!.className)
        assertEquals("FsB14Gc6PlE", video.getStringExtra("video_id"))
    }

    /**
     * The notification icon starts NotificationActivity.
     */
    @Test fun notificationIconOpensNotifications() {
        val d = loginAs("demo", "Demo@123")
        d.findViewById<View>(R.id.noti_icon_home).click()
        assertEquals(NotificationActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
    }
}
