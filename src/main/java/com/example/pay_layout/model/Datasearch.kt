/*
 * Gson-mapped user record whose id, username, email, phone and full_name are each read from the
 * same-named JSON key.
 */
package com.example.pay_layout.model

import com.google.gson.annotations.SerializedName

data class Datasearch(
    @SerializedName("id")
    val id: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("full_name")
    val full_name: String,
)
