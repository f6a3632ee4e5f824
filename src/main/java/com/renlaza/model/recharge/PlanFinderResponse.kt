/*
 * Holds a plan-lookup reply that Gson fills from JSON, each SerializedName key naming its source
 * field.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Only the two lists are nullable without defaults, so callers must null-check them before use.
 */
data class PlanFinderResponse(

	@field:SerializedName("hits_left")
	val hitsLeft: String = "",

	@field:SerializedName("operator_name")
	val operatorName: String = "",

	@field:SerializedName("plandetail")
	val plandetail: ArrayList<PlandetailItem>?,

	@field:SerializedName("plancategory")
	val plancategory: ArrayList<PlancategoryItem>?,

	@field:SerializedName("operator_code")
	val operatorCode: String = "",

	@field:SerializedName("error")
	val error: String = "",

	@field:SerializedName("circle_name")
	val circleName: String = "",

	@field:SerializedName("circle_code")
	val circleCode: String = "",

	@field:SerializedName("status")
	val status: String = ""
)
