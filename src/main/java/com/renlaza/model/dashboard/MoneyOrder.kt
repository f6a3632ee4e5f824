/*
 * Wraps a single JSON total, read from the key tolal_amount, as text.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class MoneyOrder(

	@SerializedName("tolal_amount")
	val tolalAmount: String = ""
)
