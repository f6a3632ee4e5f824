/*
 * Holds a profile reply parsed by Gson: package details, a nullable list of data items and a
 * status string.
 */
package com.renlaza.model.profile

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("package")
    val `package`: com.renlaza.model.login.Package,
    @SerializedName("data")
    val data: List<DataItem>?,
    @SerializedName("status")
    val status: String = ""
)
