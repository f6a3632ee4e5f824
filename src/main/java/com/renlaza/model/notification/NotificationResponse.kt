/*
 * Wraps a list of notification items with a status string; data is nullable and needs a null
 * check.
 */
package com.renlaza.model.notification

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("data")
    val data: List<DataItem>?,
    @SerializedName("status")
    val status: String = ""
)
