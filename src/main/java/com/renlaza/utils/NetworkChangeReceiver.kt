/*
 * On each broadcast, asks ConnectivityManager for the active network and passes connected or not
 * to one listener kept in the companion object. Every receiver instance shares that listener, and
 * each set call replaces the previous one.
 */
package com.renlaza.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Tells the listener set last whether the device is connected whenever connectivity changes.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network reports false, and with no listener set nothing is reported.
        listener?.onNetworkConnectionChanged(cm.activeNetworkInfo?.isConnected == true)
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        private var listener: ConnectivityReceiverListener? = null

        fun setConnectivityReceiverListener(listener: ConnectivityReceiverListener) {
            this.listener = listener
        }
    }
}
