/*
 * Reports whether the device has an active, connected network, returning false when no
 * ConnectivityManager is available or no network is active.
 */
package com.sd.src.mqdc.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

object NetworkUtils {


    fun retryInternet(mContext: Context): Boolean {
        if (mContext.getSystemService(Context.CONNECTIVITY_SERVICE)!=null) {
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
        return false
    }

}
