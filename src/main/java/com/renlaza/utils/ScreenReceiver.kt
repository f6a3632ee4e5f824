package com.renlaza.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Reports true when the screen goes off and false when it comes back on.
 */
class ScreenReceiver : BroadcastReceiver() {
    private var listener: ((Boolean) -> Unit)? = null

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> listener?.invoke(true)
            Intent.ACTION_SCREEN_ON -> listener?.invoke(false)
        }
    }
}
