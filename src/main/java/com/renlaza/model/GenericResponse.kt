/*
 * Holds a message and status as text under the JSON keys of the same names.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class GenericResponse (
    @SerializedName("message")
    val message: String ="",
    @SerializedName("status")
    val status: String =""

    )
