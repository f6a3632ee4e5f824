/*
 * Wraps one amount, kept as text, from JSON key tolal_amount; empty if absent.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class TotalDonation(
    @SerializedName("tolal_amount")
    val tolalAmount: String = ""
)
