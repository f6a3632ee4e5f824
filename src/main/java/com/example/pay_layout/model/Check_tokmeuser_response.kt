/*
 * Gson-mapped reply with a status string and a nullable list of Datasearch records, so callers
 * must check for null.
 */
package com.example.pay_layout.model

import com.google.gson.annotations.SerializedName

data class Check_tokmeuser_response(
    @SerializedName("data")
    val data: List<Datasearch>?,
    @SerializedName("status")
    val status: String
)
