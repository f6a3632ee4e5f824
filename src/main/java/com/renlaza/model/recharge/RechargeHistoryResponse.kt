/*
 * Wraps recharge history from JSON: a nullable DataItem list, nullable errors text and a status
 * string.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

data class RechargeHistoryResponse(

	@field:SerializedName("data")
	val data: List<DataItem>?,

	@field:SerializedName("errors")
	val errors: String?,

	@field:SerializedName("status")
	val status: String = ""

)
