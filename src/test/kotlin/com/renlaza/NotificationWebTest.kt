/*
 * Covers the notification list, push messages, the web screens and base-activity behaviour under
 * Robolectric. The WebView has no engine here, so key handling is reached by taking the
 * OnKeyListener out of View's listener info by reflection. back sends a down and an up back event
 * through that listener, and takesTyping sends one letter. History an engine would keep is pushed
 * into the WebView shadow before back is tried, and goBackInvocations with lastLoadedUrl show how
 * back was handled. openNotifications drains earlier started intents before clicking the bell, so
 * the intent it reads is the notification screen's.
 */
package com.renlaza

import android.app.*
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.renlaza.firebase.MyFirebaseMessageService
import com.renlaza.ui.activity.*
import com.renlaza.ui.login.LoginActivity
import com.renlaza.ui.slideshow.WebGameFragment
import com.renlaza.utils.MySharedPreferences
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class NotificationWebTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Toolbar bell → the notifications screen, once [shown] is visible. */
    private fun openNotifications(drawer: MainActivityDrawer, shown: Int): NotificationActivity {
        while (shadowOf(app).nextStartedActivity != null) Unit
        drawer.findViewById<View>(R.id.noti_icon_home).click()
        // Robolectric does not launch the started intent, so the screen is built from it by hand.
        val a = Robolectric.buildActivity(NotificationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // noAlerts only needs to be visible, but a list must also have an adapter before its rows
        // are read.
        waitFor { a.findViewById<View>(shown).visibility == View.VISIBLE && (shown == R.id.noAlerts || a.findViewById<RecyclerView>(shown).adapter != null) }
        return a
    }

    /** The WebView's key listener, which View.dispatchKeyEvent gives each key event (no engine here). */
    private fun keys(view: WebView): View.OnKeyListener {
        // getListenerInfo is a non-public View method and mOnKeyListener a field of the object it
        // returns; both are opened with isAccessible.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").run { isAccessible = true; invoke(view) }
        return info.javaClass.getDeclaredField("mOnKeyListener").run { isAccessible = true; get(info) as View.OnKeyListener }
    }

    /** Back's down and up events. */
    private fun back(view: WebView) {
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { keys(view).onKey(view, KeyEvent.KEYCODE_BACK, KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        waitFor { true }
    }

    /** Whether the page's listener takes a typed letter away from the page. */
    private fun takesTyping(view: WebView) = keys(view).onKey(view, KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A))

    // One notification is listed, with its detail hidden until the row is tapped. With no notes on
    // the backend, the screen shows noAlerts and hides the list.
    @Test fun notificationsListExpandsAndNoneShowsNoAlerts() {
        val drawer = loginAs("demo", "Demo@123")
        val list = openNotifications(drawer, R.id.notificationList).findViewById<RecyclerView>(R.id.notificationList)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Gives null for a view that is not shown, so the hidden detail appears as null below.
        fun text(id: Int) = row.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else null }
        assertEquals(listOf("Welcome to Renlaza", "Your Gold package is active", "15Jan,2024", null),
            listOf(R.id.titleNoti, R.id.titleDesc, R.id.titleDateTime, R.id.notificationDetail).map { text(it) })
        row.findViewById<View>(R.id.parentLayout).click()
        assertTrue(text(R.id.notificationDetail)!!.startsWith("Thank you for joining Renlaza."))
        // Empties the backend's notes so the next opening finds none.
        backend.api.notes.clear()
        assertEquals(View.GONE, openNotifications(drawer, R.id.noAlerts).findViewById<View>(R.id.notificationList).visibility)
    }

    @Test fun pushMessagePostsNotificationOpeningDrawerAndNewTokenIsStored() {
        val service = Robolectric.setupService(MyFirebaseMessageService::class.java)
        // The JSON goes in as the body entry of the message data.
        fun push(json: String) = service.onMessageReceived(RemoteMessage.Builder("renlaza@fcm.example").addData("body", json).build())
        push("""{"id":"7","title":"Cashback","body":"Rs 50 added to your wallet"}""")
        val manager = app.getSystemService(NotificationManager::class.java)
        val n = shadowOf(manager).allNotifications.single()
        assertEquals("Cashback" to "Rs 50 added to your wallet", n.extras.getString(Notification.EXTRA_TITLE) to n.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.default_notification_channel_id), n.channelId)
        assertNotNull(manager.getNotificationChannel(n.channelId))
        // The content intent, read back through its shadow, opens the drawer activity.
        assertEquals(MainActivityDrawer::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
        push("""{"title":"No id"}""")
        // single() shows that only one notification remains after the second push, which carries
        // no id.
        assertEquals("No id", shadowOf(manager).allNotifications.single().extras.getString(Notification.EXTRA_TITLE))
        // Data without a body entry is delivered with no check beyond not throwing.
        service.onMessageReceived(RemoteMessage.Builder("renlaza@fcm.example").addData("title", "No body").build())
        service.onNewToken("fcm-token-42")
        assertEquals("fcm-token-42", MySharedPreferences.getInstance().getString(MySharedPreferences.Key.FIRE_TOKEN))
    }

    // The same checks run for two launches: the login screen's web link and a games intent
    // carrying url. The header text differs, and the loaded URL is the flag extra if set, else
    // url.
    @Test fun webActivityOpensFlagPageOrGamesInWebViewFragment() {
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<View>(R.id.loginWebText).click()
        val games = Intent(app, WebActivity::class.java).putExtra("url", "http://www.studio.example/games/")
        for ((intent, header) in listOf(shadowOf(app).nextStartedActivity to "RenlaZa", games to "Games")) {
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            assertEquals(header, web.findViewById<TextView>(R.id.headerText).text)
            val view = web.findViewById<WebView>(R.id.webview)
            val url = intent.getStringExtra("flag") ?: intent.getStringExtra("url")
            assertEquals(url, shadowOf(view).lastLoadedUrl)
            val progress = web.findViewById<View>(R.id.webdetailProgress)
            // The client's page callbacks toggle the progress view: visible on start, gone on
            // finish.
            shadowOf(view).webViewClient.onPageStarted(view, url, null)
            assertEquals(View.VISIBLE, progress.visibility)
            shadowOf(view).webViewClient.onPageFinished(view, url)
            assertEquals(View.GONE, progress.visibility)
            shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url + "next")
            listOf(url, url + "next").forEach { shadowOf(view).pushEntryToHistory(it) } // the pages an engine would record
            assertFalse(takesTyping(view))
            back(view)
            // With two history entries, back calls goBack once and leaves the activity open.
            assertEquals(1 to false, shadowOf(view).goBackInvocations to web.isFinishing)
        }
        // After recreate the manager still holds one fragment, so a restored fragment is not
        // joined by a second one.
        val again = Robolectric.buildActivity(WebActivity::class.java, games).setup().recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.size)
    }

    @Test fun drawerWebGameBackWalksHistoryBeforeLeaving() {
        val drawer = loginAs("demo", "Demo@123")
        homeLoaded(drawer)
        drawer.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.webGame, 0)
        fun inGame() = drawer.supportFragmentManager.findFragmentById(R.id.main_layout) is WebGameFragment
        waitFor { inGame() }
        assertEquals("WebGame", drawer.findViewById<TextView>(R.id.name).text)
        val view = drawer.findViewById<WebView>(R.id.webview)
        assertEquals("http://www.arcade.example/games/", shadowOf(view).lastLoadedUrl)
        // The client returns true and loads the link itself, as lastLoadedUrl shows.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "http://www.arcade.example/games/snake"))
        assertEquals("http://www.arcade.example/games/snake", shadowOf(view).lastLoadedUrl)
        assertFalse(takesTyping(view))
        listOf("http://www.arcade.example/games/", "http://www.arcade.example/games/snake").forEach { shadowOf(view).pushEntryToHistory(it) }
        back(view)
        // Here back loads the previous URL directly instead of calling goBack, so
        // goBackInvocations stays 0. Only a second back leaves the game.
        assertEquals("http://www.arcade.example/games/" to 0, shadowOf(view).lastLoadedUrl to shadowOf(view).goBackInvocations)
        assertEquals("Please click BACK again to exit ", ShadowToast.getTextOfLatestToast())
        assertTrue(inGame())
        back(view)
        waitFor { !inGame() }
        assertEquals("Renlaza", drawer.findViewById<TextView>(R.id.name).text)
    }

    @Test fun baseActivityOfflineDialogScreenTimeAndKeyboard() {
        val drawer = loginAs("demo", "Demo@123")
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Sets a wifi NetworkInfo that is available, and connected only when on is true.
        fun online(on: Boolean) = network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (on) DetailedState.CONNECTED else DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on))
        fun broadcast(action: String) = app.sendBroadcast(Intent(action)).also { waitFor { true } }
        online(false)
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("It seems you are offline, Please check your Internet connection.", shadowOf(dialog).message)
        assertFalse(shadowOf(dialog).isCancelable)
        val retry = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Retry while still offline leaves the dialog up; once online, the same button closes it.
        retry.click()
        assertTrue(dialog.isShowing)
        online(true)
        retry.click()
        assertFalse(dialog.isShowing)

        val told = mutableListOf<Boolean>()
        // timelistener is told true on screen off and false on screen on.
        drawer.timelistener = { told += it }
        broadcast(Intent.ACTION_SCREEN_OFF)
        // Screen off also resets startTime to 0.
        assertEquals(listOf(true) to 0L, told to drawer.startTime)
        val on = System.currentTimeMillis()
        broadcast(Intent.ACTION_SCREEN_ON)
        assertEquals(listOf(true, false), told)
        // Screen on sets startTime to the current time, so it is at least the time read just
        // before.
        assertTrue(drawer.startTime >= on)

        // Records the receiver classes registered now, compared after the login screen's full
        // lifecycle to show it leaves none behind.
        val receivers = shadowOf(app).registeredReceivers.map { it.broadcastReceiver.javaClass }
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val field = controller.get().findViewById<EditText>(R.id.emailField)
        field.requestFocus()
        shadowOf(controller.get()).setCurrentFocus(field) // Robolectric's activity reports focus only when told
        val imm = controller.get().getSystemService(InputMethodManager::class.java)
        imm.showSoftInput(field, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // A pause and resume alone must hide the soft keyboard that was shown.
        controller.pause().resume()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        controller.pause().stop().destroy()
        assertEquals(receivers, shadowOf(app).registeredReceivers.map { it.broadcastReceiver.javaClass })
    }
}
