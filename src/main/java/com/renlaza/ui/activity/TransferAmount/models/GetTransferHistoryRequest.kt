/*
 * Request body for transfer history, which Gson serializes under the key user_id.
 */
package com.renlaza.ui.activity.TransferAmount.models

import com.google.gson.annotations.SerializedName

data class GetTransferHistoryRequest (
    @SerializedName("user_id")
    val user_id: String
)
