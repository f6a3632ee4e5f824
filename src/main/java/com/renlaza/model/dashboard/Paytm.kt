/*
 * Has the same shape as MoneyOrder: the tolal_amount total, kept as a string.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class Paytm(

	@SerializedName("tolal_amount")
	val tolalAmount: String = ""
)
