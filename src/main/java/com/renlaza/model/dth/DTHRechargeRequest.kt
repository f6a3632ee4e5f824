/*
 * Recharge request with an integer amount plus orderid, service and operator strings, serialized
 * by Gson.
 */
package com.renlaza.model.dth

import com.google.gson.annotations.SerializedName

/**
 * The amount defaults to zero and the strings to empty.
 */
data class DTHRechargeRequest(

    @SerializedName("amount")
    val amount: Int = 0,

    @SerializedName("orderid")
    val orderid: String = "",

    @SerializedName("service")
    val service: String = "",

    @SerializedName("operator")
    val operator: String = ""
)
