/*
 * Holds a user id and name under JSON keys user_id and username.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class GenericRequest(
    @SerializedName("user_id")
    val userId: String ="",
    @SerializedName("username")
    val userName: String=""
)
