/*
 * Carries a single amount String bound to JSON key tolal_amount, defaulting empty.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class TotalEarning(
    @SerializedName("tolal_amount")
    val tolalAmount: String = ""
)
