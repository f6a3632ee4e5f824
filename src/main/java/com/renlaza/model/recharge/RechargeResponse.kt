/*
 * Reads a recharge reply from JSON through Gson; all thirteen fields, including amounts, balance
 * and status, are kept as strings.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, a no-argument constructor exists, so keys absent from the
 * JSON stay empty strings.
 */
data class RechargeResponse(
    @SerializedName("duration")
    val duration: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("margin")
    val margin: String = "",
    @SerializedName("balance")
    val balance: String = "",
    @SerializedName("orderid")
    val orderid: String = "",
    @SerializedName("service")
    val service: String = "",
    @SerializedName("txid")
    val txid: String = "",
    @SerializedName("time")
    val time: String = "",
    @SerializedName("error")
    val error: String = "",
    @SerializedName("errors")
    val errors: String = "",
    @SerializedName("operatorid")
    val operatorid: String = "",
    @SerializedName("operator")
    val operator: String = "",
    @SerializedName("status")
    val status: String = "",
)
