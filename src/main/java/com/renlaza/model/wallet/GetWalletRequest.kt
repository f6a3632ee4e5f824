/*
 * Gson-mapped body for getWalletData; both ids are strings, defaulting to empty.
 */
package com.renlaza.model.wallet

import com.google.gson.annotations.SerializedName

data class GetWalletRequest(@SerializedName("wallet_id") val walletId : String = "",
                            @SerializedName("user_id") val userId : String = "")
