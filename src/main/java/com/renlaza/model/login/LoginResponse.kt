package com.renlaza.model.login

import com.google.gson.annotations.SerializedName

/**
 * package is null for a user who has bought none; errors carries the reason of a failed login.
 */
data class LoginResponse(
    @SerializedName("package")
    val `package`: Package?,
    @SerializedName("data")
    val data: Data?,
    @SerializedName("errors")
    val errors: String = "",
    @SerializedName("status")
    val status: String = ""
)
