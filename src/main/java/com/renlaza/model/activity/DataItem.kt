/*
 * Links a user id to a nullable list of TimeDetailsItem entries that has no default.
 */
package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

data class DataItem(

	@SerializedName("user_id")
	val userId: String = "",

	@SerializedName("Time_details")
	val timeDetails: List<TimeDetailsItem>?
)
