package com.renlaza.model.user

import com.google.gson.annotations.SerializedName

/**
 * Built empty and filled in; user_id goes out as a JSON number.
 */
data class OTPRequest(
    @SerializedName("user_id")
    var userId: Int = 0,
    @SerializedName("otp")
    var otp: String = ""
)
