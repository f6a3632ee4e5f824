/*
 * Describes one plan as Gson reads it from JSON; every value, including amount, talktime and
 * validityInDays, stays a string, so numeric use needs parsing.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to an empty string when built in Kotlin, and categoryid is the same key that
 * PlancategoryItem carries.
 */
data class PlandetailItem(

	@field:SerializedName("amount")
	val amount: String = "",

	@field:SerializedName("description")
	val description: String = "",

	@field:SerializedName("operator_name")
	val operatorName: String = "",

	@field:SerializedName("talktime")
	val talktime: String = "",

	@field:SerializedName("isNewPlan")
	val isNewPlan: String = "",

	@field:SerializedName("validityInDays")
	val validityInDays: String = "",

	@field:SerializedName("validity")
	val validity: String = "",

	@field:SerializedName("operator_code")
	val operatorCode: String = "",

	@field:SerializedName("category")
	val category: String = "",

	@field:SerializedName("circle_name")
	val circleName: String = "",

	@field:SerializedName("popular")
	val popular: String = "",

	@field:SerializedName("categoryid")
	val categoryid: String = "",

	@field:SerializedName("circle_code")
	val circleCode: String = ""
)
