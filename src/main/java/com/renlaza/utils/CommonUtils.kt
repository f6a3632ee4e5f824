/*
 * Keeps one app-wide progress dialog in loadingDialog. showLoadingDialog dismisses any tracked
 * dialog before opening another, so at most one is held at a time. The other helpers share no
 * state with it, apart from logOut working through the stored preferences.
 */
package com.renlaza.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.provider.Settings
import com.renlaza.ui.login.LoginActivity
import java.math.BigDecimal
import java.math.RoundingMode

object CommonUtils {
    private var loadingDialog: ProgressDialog? = null

    fun showLoadingDialog(activity: Activity) {
        hideLoadingDialog()
        // The dialog is indeterminate and not cancelable, so Back does not close it; only
        // hideLoadingDialog does.
        loadingDialog = ProgressDialog.show(activity, null, "Please wait...", true, false)
    }

    fun hideLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        // The reference is cleared even when the dialog is no longer showing, so no finished
        // dialog is held on to.
        loadingDialog = null
    }

    /**
     * Two decimals, half up: "12.345" gives 12.35. Null, empty or non-numeric text gives 0.00.
     */
    fun roundOff(value: String?): BigDecimal {
        return (value?.toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
    }

    fun getDeviceId(activity: Activity): String {
        // A null ANDROID_ID becomes "".
        return Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Clears the stored session, keeping only the device's push token, and opens login as a new
     * task.
     */
    fun logOut(activity: Activity) {
        val prefs = MySharedPreferences.getInstance(activity)
        // The token is read before clear, because clear would erase it.
        val token = prefs.getString(MySharedPreferences.Key.FIRE_TOKEN)
        prefs.clear()
        prefs.put(MySharedPreferences.Key.FIRE_TOKEN, token)
        activity.startActivity(
            Intent(activity, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        activity.finish()
    }
}
