/*
 * Sign-up body. Gson writes each field under its SerializedName key, and a field left unset goes
 * out as an empty string.
 */
package com.renlaza.model.user

import com.google.gson.annotations.SerializedName

data class SignUpRequest(
    @SerializedName("password")
    val password: String = "",
    @SerializedName("referral_code")
    val referral_code: String = "",
    @SerializedName("mobile")
    val mobile: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("username")
    val username: String = "",
    @SerializedName("fullname")
    val fullname: String = ""
)
