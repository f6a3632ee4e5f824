/*
 * Decoded reply of getWalletData: a nullable DataItem list plus a status string.
 */
package com.renlaza.model.wallet

import com.google.gson.annotations.SerializedName

data class GetWalletResponse(
    @SerializedName("data") val data: List<DataItem>?,
    @SerializedName("status") val status: String = "")
