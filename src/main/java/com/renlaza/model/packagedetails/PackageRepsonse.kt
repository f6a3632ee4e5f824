/*
 * Top-level package response: a non-null Data payload plus a status string.
 */
package com.renlaza.model.packagedetails

import com.google.gson.annotations.SerializedName

data class PackageRepsonse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("status")
    val status: String = ""
)
