/*
 * Holds one amount as text under key tolal_amount; missing keys leave it empty.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class Upi(
    @SerializedName("tolal_amount")
    val tolalAmount: String = ""
)
