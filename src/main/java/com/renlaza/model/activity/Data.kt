/*
 * Summarises activity time and points alongside a list of ActivityHistoryItem entries.
 */
package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

/**
 * Spend and today-required times are strings while the other totals are integers; activityHistory
 * alone is nullable and has no default.
 */
data class Data(

	@SerializedName("total_spend_time")
	val totalSpendTime: String = "",

	@SerializedName("today_required_time")
	val todayRequiredTime: String = "",

	@SerializedName("total_required_time")
	val totalRequiredTime: Int = 0,

	@SerializedName("total_lost_points")
	val totalLostPoints: Int = 0,

	@SerializedName("total_points")
	val totalPoints: Int = 0,

	@SerializedName("today_spend_time")
	val todaySpendTime: String = "",

	@SerializedName("activity_history")
	val activityHistory: List<ActivityHistoryItem>?
)
