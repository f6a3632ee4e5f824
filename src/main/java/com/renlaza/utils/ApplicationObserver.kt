/*
 * The handlers run once this observer is added to a Lifecycle. ON_START stores the start time.
 * ON_STOP sends the start time, the current time, the stored user id and
 * MainActivityDrawer.userLocation as one ActivityRequest. Both times come from now(), so they
 * share one format in the device's time zone.
 */
package com.renlaza.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.renlaza.model.GenericResponse
import com.renlaza.model.activity.ActivityRequest
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.MainActivityDrawer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records each stretch the whole app spends in the foreground and reports it to the server when
 * the app goes to the background, for a logged-in user.
 */
class ApplicationObserver : LifecycleObserver {
    /**
     * Empty until the first ON_START; each later start overwrites it.
     */
    private var startTime = ""

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        startTime = now()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        val userId = MySharedPreferences.getInstance().getString(MySharedPreferences.Key.USER_ID)
        // With no stored user id nothing is sent, and the start time is simply replaced on the
        // next start.
        if (userId.isEmpty()) return
        RetrofitClient.getInstance()
            ?.addActivity(ActivityRequest(startTime, userId, now(), MainActivityDrawer.userLocation))
            ?.enqueue(object : Callback<GenericResponse> {
                // Both outcomes are ignored: nothing is retried or stored for later.
                override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {}

                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {}
            })
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language is.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}
