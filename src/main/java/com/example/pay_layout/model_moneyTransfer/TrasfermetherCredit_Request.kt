/*
 * Gson-mapped transfer request body where amount is required as a string, user_id, front_user_id
 * and remarks default to empty strings, and the message property is sent as remarks.
 */
package com.example.pay_layout.model_moneyTransfer

import com.google.gson.annotations.SerializedName

data class TrasfermetherCredit_Request(
    @SerializedName("user_id")
    val userid: String="",
    @SerializedName("front_user_id")
    val frontuserid: String="",
    @SerializedName("amount")
    val amount: String,
    @SerializedName("remarks")
    val message: String="",
)
