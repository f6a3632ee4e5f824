package com.renlaza.model.user

import com.google.gson.annotations.SerializedName

/**
 * A form login sends password and username; a Google login sends email and login_type "google".
 */
data class LoginRequest(
    @SerializedName("password")
    val password: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("username")
    val username: String = "",
    @SerializedName("login_type")
    val loginType: String = ""
)
