package com.renlaza.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager

/**
 * Reads the last known location of the enabled providers once; callers must hold the location
 * permissions.
 */
@SuppressLint("MissingPermission")
class GPSTracker(context: Context) {
    private val location: Location? =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).let { manager ->
            manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
        }

    fun getLatitude(): Double = location?.latitude ?: 0.0

    fun getLongitude(): Double = location?.longitude ?: 0.0
}
