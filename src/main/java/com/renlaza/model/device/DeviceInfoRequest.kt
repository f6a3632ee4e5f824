/*
 * Device details for a request, mapped to JSON keys through the Gson SerializedName annotations.
 */
package com.renlaza.model.device

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string, so Kotlin also generates a no-argument constructor.
 */
data class DeviceInfoRequest(
    @SerializedName("user_id")
    val userId: String = "",

    @SerializedName("devicetoken")
    val devicetoken: String = "",

    @SerializedName("deviceId")
    val deviceId: String = "",

    @SerializedName("devicetype")
    val devicetype: String = ""
)
