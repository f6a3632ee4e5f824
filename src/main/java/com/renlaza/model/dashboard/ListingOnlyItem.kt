/*
 * Carries one dashboard listing record as Gson reads it from JSON, with each field bound to the
 * key in its @SerializedName. Amounts, balance and dates stay text, so any numeric or date parsing
 * falls to the caller.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, so Kotlin emits a no-argument constructor and keys
 * absent from the JSON stay empty.
 */
data class ListingOnlyItem(

		@SerializedName("payment_via")
		val paymentVia: String = "",

		@SerializedName("paid_status")
		val paidStatus: String = "",

		@SerializedName("p_amount")
		val pAmount: String = "",

		@SerializedName("frontusername")
		val frontusername: String = "",

		@SerializedName("front_user_id")
		val frontUserId: String = "",

		@SerializedName("type")
		val type: String = "",

		@SerializedName("profit_type")
		val profitType: String = "",

		@SerializedName("mode")
		val mode: String = "",

		@SerializedName("balance")
		val balance: String = "",

		@SerializedName("user_id")
		val userId: String = "",

		@SerializedName("phone")
		val phone: String = "",

		@SerializedName("name")
		val name: String = "",

		@SerializedName("id")
		val id: String = "",

		@SerializedName("created_date")
		val createdDate: String = "",

		@SerializedName("remarks")
		val remarks: String = "",

		@SerializedName("email")
		val email: String = "",

		@SerializedName("status")
		val status: String = "",

		@SerializedName("username")
		val username: String = ""
)
