/*
 * Gson-mapped body for addToWallet: amount as a string, user_id as an int.
 */
package com.renlaza.model.wallet

import com.google.gson.annotations.SerializedName

data class AddWalletRequest(@SerializedName("amount") val amount : String = "" ,
                            @SerializedName("user_id") val userId : Int = 0)
