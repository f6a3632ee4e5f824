/*
 * One dated history entry of integer point counts, with Gson mapping its snake_case keys,
 * loosed_point included, to camel-case properties.
 */
package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

data class ActivityHistoryItem(

	@SerializedName("date")
	val date: String = "",

	@SerializedName("spend_time_point")
	val spendTimePoint: Int = 0,

	@SerializedName("extra_point")
	val extraPoint: Int = 0,

	@SerializedName("loosed_point")
	val loosedPoint: Int = 0
)
