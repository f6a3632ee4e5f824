/*
 * Carries a recharge order under Gson's JSON keys, every field defaulting to an empty string.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists; only circle also accepts
 * null.
 */
data class RechargeRequest(
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("user_id")
    val user_id: String = "",
    @SerializedName("circle")
    val circle: String? = "",
    @SerializedName("orderid")
    val orderid: String = "",
    @SerializedName("service")
    val service: String = "",
    @SerializedName("operator")
    val operator: String = "",
)
