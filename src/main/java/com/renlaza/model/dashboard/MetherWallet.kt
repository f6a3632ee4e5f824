/*
 * Holds a Gson-mapped wallet amount and e_wallet value as text, left empty when a key is absent.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class MetherWallet(

	@SerializedName("amount")
	val amount: String = "",

	@SerializedName("e_wallet")
	val eWallet: String = "",

	@SerializedName("id")
	val id: String = ""
)
