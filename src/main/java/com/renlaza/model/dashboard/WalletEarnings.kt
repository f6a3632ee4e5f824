/*
 * Maps JSON key tolal_amount to one String amount, empty when the key is absent.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class WalletEarnings(
    @SerializedName("tolal_amount")
    val tolalAmount: String = ""
)
