/*
 * Sets up process-wide state at launch. It stores itself so provideContext can return the
 * application context from anywhere, initialises mobile ads, and installs a ViewPump interceptor
 * that applies the default font to inflated views. It also attaches ApplicationObserver to the
 * process lifecycle. Finally it requests the Firebase instance ID asynchronously and, on success
 * with a non-null token, saves that token in MySharedPreferences under FIRE_TOKEN.
 */
package com.renlaza

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.renlaza.ui.activity.TransferAmount.models.SingleContact_data
import com.renlaza.utils.ApplicationObserver
import com.renlaza.utils.MySharedPreferences
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

class RenlaZaApp : Application() {

    /**
     * Lives as long as the process, so any screen holding the application object can share this
     * list; it starts empty.
     */
    var contactData: ArrayList<SingleContact_data> = ArrayList()

    companion object {

        val TAG: String = RenlaZaApp::class.java.simpleName

        var CustType: Int =-1
        var instance: RenlaZaApp? = null
        var access_token: String = ""
        fun provideContext(): Context {
            // Throws NullPointerException if called before onCreate has set instance.
            return instance!!.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so provideContext and the later token callback can reach this instance.
        instance = this
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Poppins-Regular.ttf")
                            .build()
                    )
                )
                .build()
        )
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(ApplicationObserver())

        //FCM Token
         getFirebaseToken()
    }

    /**
     * method to get firebase token
     */
    fun getFirebaseToken() {
        val instanceId = FirebaseInstanceId.getInstance()
        // The listener runs after onCreate has already returned; a failed task is only logged and
        // nothing is stored.
        instanceId.instanceId.addOnCompleteListener(OnCompleteListener { task ->

            if (!task.isSuccessful) {
                Log.w(RenlaZaApp.TAG, "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }

            // Get new Instance ID token
            val token = task.result?.token
            Log.e("Token",""+token)
            Log.d(RenlaZaApp.TAG, token)

            // Save Firebase Token in SharedPreferences
            if (token != null) {
                val appSharedPrefs = MySharedPreferences.getInstance(instance)
                appSharedPrefs.put(
                    MySharedPreferences.Key.FIRE_TOKEN,
                    token
                )
            }
        })

    }

}
