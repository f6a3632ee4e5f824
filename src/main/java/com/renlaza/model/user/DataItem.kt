/*
 * Holds one user record as Gson decodes it from a JSON object, with one String property per key.
 * SerializedName annotations map the snake_case keys to camelCase properties. Every property
 * defaults to an empty string, so a record built in code or from partial JSON never needs all
 * fields supplied. Being a data class, it compares, copies and prints using all listed properties
 * together.
 */
package com.renlaza.model.user

import com.google.gson.annotations.SerializedName

data class DataItem(

	@field:SerializedName("ref_id")
	val refId: String = "",

	@field:SerializedName("tokenid")
	val tokenid: String = "",

	@field:SerializedName("tele_bot_id")
	val teleBotId: String = "",

	@field:SerializedName("device_type")
	val deviceType: String = "",

	@field:SerializedName("email_token")
	val emailToken: String = "",

	@field:SerializedName("leg")
	val leg: String = "",

	@field:SerializedName("password")
	val password: String = "",

	@field:SerializedName("password_status")
	val passwordStatus: String = "",

	@field:SerializedName("user_type")
	val userType: String = "",

	@field:SerializedName("bit_address_status")
	val bitAddressStatus: String = "",

	@field:SerializedName("bit_address")
	val bitAddress: String = "",

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("paid_by")
	val paidBy: String = "",

	@field:SerializedName("left_count")
	val leftCount: String = "",

	@field:SerializedName("level")
	val level: String = "",

	@field:SerializedName("bit_otp")
	val bitOtp: String = "",

	@field:SerializedName("last_resetPass_at")
	val lastResetPassAt: String = "",

	@field:SerializedName("enroll_feeId")
	val enrollFeeId: String = "",

	@field:SerializedName("modified_date")
	val modifiedDate: String = "",

	@field:SerializedName("country_code")
	val countryCode: String = "",

	@field:SerializedName("pan_number")
	val panNumber: String = "",

	@field:SerializedName("full_name")
	val fullName: String = "",

	@field:SerializedName("phone")
	val phone: String = "",

	@field:SerializedName("parent_id")
	val parentId: String = "",

	@field:SerializedName("password_token")
	val passwordToken: String = "",

	@field:SerializedName("password_text")
	val passwordText: String = "",

	@field:SerializedName("designation")
	val designation: String = "",

	@field:SerializedName("right_count")
	val rightCount: String = "",

	@field:SerializedName("wallet_amount")
	val walletAmount: String = "",

	@field:SerializedName("wallet_token")
	val walletToken: String = "",

	@field:SerializedName("role")
	val role: String = "",

	@field:SerializedName("ref_by")
	val refBy: String = "",

	@field:SerializedName("isactive")
	val isactive: String = "",

	@field:SerializedName("playing_wallet")
	val playingWallet: String = "",

	@field:SerializedName("disable_status")
	val disableStatus: String = "",

	@field:SerializedName("club_bonus")
	val clubBonus: String = "",

	@field:SerializedName("currency")
	val currency: String = "",

	@field:SerializedName("email")
	val email: String = "",

	@field:SerializedName("default_payment_mode")
	val defaultPaymentMode: String = "",

	@field:SerializedName("paid_status")
	val paidStatus: String = "",

	@field:SerializedName("profile_pic")
	val profilePic: String = "",

	@field:SerializedName("email_status")
	val emailStatus: String = "",

	@field:SerializedName("bank_update_token")
	val bankUpdateToken: String = "",

	@field:SerializedName("device_token")
	val deviceToken: String = "",

	@field:SerializedName("modified_by")
	val modifiedBy: String = "",

	@field:SerializedName("achived_level")
	val achivedLevel: String = "",

	@field:SerializedName("created_date")
	val createdDate: String = "",

	@field:SerializedName("paid_date")
	val paidDate: String = "",

	@field:SerializedName("username")
	val username: String = ""
)
