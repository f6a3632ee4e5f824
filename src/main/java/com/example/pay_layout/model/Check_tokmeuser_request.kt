/*
 * Gson-mapped request body holding one username, written under the JSON key username.
 */
package com.example.pay_layout.model

import com.google.gson.annotations.SerializedName

data class Check_tokmeuser_request(
    @SerializedName("username")
    val username: String
)
