/*
 * Holds one notification record decoded by Gson, with each property bound through SerializedName
 * to its snake_case JSON key.
 */
package com.renlaza.model.notification

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String defaulting to empty, including ids and the create date, so nothing is
 * parsed as a number or date here.
 */
data class DataItem(
    @SerializedName("image")
    val image: String = "",
    @SerializedName("upimage")
    val upimage: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("view_user_id")
    val viewUserId: String = "",
    @SerializedName("subject")
    val subject: String = "",
    @SerializedName("delete_user_id")
    val deleteUserId: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("body")
    val body: String = "",
    @SerializedName("notification_message")
    val notificationMessage: String = "",
    @SerializedName("create_date")
    val createDate: String = ""
)
