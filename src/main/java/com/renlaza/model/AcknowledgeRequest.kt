/*
 * Holds a payment transaction's outcome as text, each field written by Gson under the JSON key in
 * its SerializedName.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a caller can name only the fields it fills.
 */
data class AcknowledgeRequest (
    @SerializedName("orderId")
    val orderId: String = "",
    @SerializedName("orderAmount")
    val orderAmount: String = "",
    @SerializedName("referenceId")
    val referenceId: String = "",
    @SerializedName("txnStatus")
    val txnStatus: String = "",
    @SerializedName("txMsg")
    val txMsg: String = "",
    @SerializedName("txTime")
    val txTime: String = "",
    @SerializedName("paymentMode")
    val paymentMode: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("packageId")
    val packageId: String = ""
    )
