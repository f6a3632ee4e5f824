/*
 * Transfer history reply: status text and a possibly null list of transfers.
 */
package com.renlaza.ui.activity.TransferAmount.models.transfer

import com.google.gson.annotations.SerializedName

data class HistoryResponse(
    @SerializedName("data")
    val data: List<DataItem>?,
    @SerializedName("status")
    val status: String = ""
)
