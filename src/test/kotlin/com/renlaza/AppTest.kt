package com.renlaza

import android.os.Looper
import android.view.View
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import stub.backend.Backend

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
}
