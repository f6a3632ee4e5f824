package com.renlaza.model.user

import com.google.gson.annotations.SerializedName

/**
 * On success data holds the new user as its first entry.
 */
data class SignUpResponse(
    @SerializedName("data")
    val data: List<DataItem>?,
    @SerializedName("message")
    val message: String = "",
    @SerializedName("status")
    val status: String = ""
)
