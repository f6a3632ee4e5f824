/*
 * Holds an order's amount, id and currency as text under the JSON keys given by SerializedName.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class CFRequest(
    @SerializedName("orderAmount")
    val orderAmount: String ="",
    @SerializedName("orderId")
    val orderId: String="",
    @SerializedName("orderCurrency")
    val orderCurrency: String=""
)
