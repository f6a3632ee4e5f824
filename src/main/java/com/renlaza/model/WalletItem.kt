/*
 * Pairs an integer wallet icon with a balance kept as a string.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class WalletItem(

	@SerializedName("wallet_icon")
	val walletIcon: Int = 0,

	@SerializedName("wallet_bal")
	val walletBal: String = ""
)
