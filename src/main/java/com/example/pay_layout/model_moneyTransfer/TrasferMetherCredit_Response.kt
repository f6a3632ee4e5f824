/*
 * Gson-mapped reply pairing a status string with a message string.
 */
package com.example.pay_layout.model_moneyTransfer

import com.google.gson.annotations.SerializedName

data class TrasferMetherCredit_Response(
    @SerializedName("status")
    val status: String,
    @SerializedName("message")
    val message: String,
)
