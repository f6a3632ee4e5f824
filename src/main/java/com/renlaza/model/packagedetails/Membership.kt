/*
 * Holds a membership's id as a string, empty by default.
 */
package com.renlaza.model.packagedetails

import com.google.gson.annotations.SerializedName

data class Membership(
    @SerializedName("id")
    val id: String = ""
)
