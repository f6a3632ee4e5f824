package com.renlaza

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.login.LoginActivity
import com.tmall.ultraviewpager.UltraViewPager
import com.google.gson.JsonObject
import com.karumi.dexter.Dexter
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import retrofit2.Retrofit
import stub.backend.Backend
import java.lang.reflect.Proxy
import java.time.Duration

/** Shared setup: a fresh stub backend for each test class, and waiting for the app's network callbacks. */
@RunWith(AppRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
abstract class AppTest {
    companion object {
        lateinit var backend: Backend

        @JvmStatic @BeforeClass fun startBackend() {
            backend = Backend(8089).also { it.start() }
        }

        @JvmStatic @AfterClass fun stopBackend() = backend.stop()
    }

    /** Dexter keeps one request at a time in a static: one a test left open would refuse the next test's. */
    @Before fun freeDexter() = Dexter::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

    /** Lets calls a test left in flight answer before the next test starts, so they land on no later test's screens. */
    @After fun letCallsLand() = Thread.sleep(500)

    /** Runs the main looper until [done] holds, as the app's Retrofit callbacks arrive on it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting")
    }

    fun View.click() = performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /** Logs in on LoginActivity (location granted unless [location] is false) and returns the drawer it starts, laid out. */
    fun loginAs(username: String, password: String, location: Boolean = true): MainActivityDrawer {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a1b7d3e8f40")
        if (location) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.emailField).setText(username)
        login.findViewById<EditText>(R.id.pwdField).setText(password)
        login.findViewById<View>(R.id.loginBttn).click()
        var next: android.content.Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        // The stub holds its answers until the drawer is laid out (the profile fills views of the laid-out nav header).
        return synchronized(backend.api) {
            Robolectric.buildActivity(MainActivityDrawer::class.java, next).setup().get()
                .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        }
    }

    /** Calls the app's HTTP client is running or holds queued; each posts its callback to the main looper before it ends. */
    private fun callsInFlight() = Proxy.getInvocationHandler(RetrofitClient.getInstance()).let { h ->
        (h.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(h) as Retrofit).callFactory() as OkHttpClient
    }.dispatcher().run { runningCallsCount() + queuedCallsCount() }

    /** Runs the main looper until the app's calls have all answered and their callbacks have run, and [done] holds. */
    fun callsAnswered(done: () -> Boolean = { true }) {
        waitFor { callsInFlight() == 0 && done() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers [endpoint] by [reply] while [block] runs, as a server in another state would; a reply that throws IllegalStateException answers HTTP 400. */
    fun <T> answering(endpoint: String, reply: (JsonObject) -> Any, block: () -> T): T {
        val stub = backend.api.routes.put(endpoint, reply)!!
        try { return block() } finally { backend.api.routes[endpoint] = stub }
    }

    /** The stub's answer to [endpoint] with [change] made to its "data" object. */
    @Suppress("UNCHECKED_CAST")
    fun dataChanged(endpoint: String, change: (MutableMap<String, Any?>) -> Unit): (JsonObject) -> Any {
        val stub = backend.api.routes.getValue(endpoint)
        return { r -> (stub(r) as Map<String, Any?>).let { it + ("data" to (it["data"] as Map<String, Any?>).toMutableMap().also(change)) } }
    }

    /** Runs [leave] with the server's answers held back, then lets them land on the screens left behind. */
    fun leaveBeforeAnswers(leave: () -> Unit) {
        synchronized(backend.api) { leave() }
        callsAnswered()
    }

    /**
     * Waits for Home's wallet tiles and news, and for the calls this visit of Home sent (their callbacks need Home still on
     * screen, as a user would see them first). After Back the tiles show at once from the kept lists, with the calls still out.
     */
    fun homeLoaded(d: MainActivityDrawer) = callsAnswered {
        (d.findViewById<RecyclerView>(R.id.walletGrid)?.adapter?.itemCount ?: 0) > 0 && (d.findViewById<UltraViewPager>(R.id.ultra_viewpager)?.adapter?.count ?: 0) > 0
    }
}
