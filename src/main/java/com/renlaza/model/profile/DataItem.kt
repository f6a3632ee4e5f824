/*
 * Holds one user profile record that Gson builds from JSON. Each @SerializedName ties a snake_case
 * key to a camelCase property, for example "full_name" to fullName. Renaming a property keeps the
 * mapping, but editing a key string breaks it. Every value is kept as a String, including counts,
 * amounts and dates, so callers must parse numbers themselves. Gson's String adapter also accepts
 * a JSON number or boolean and stores its text, so 12.5 arrives as "12.5".
 */
package com.renlaza.model.profile

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM generates a no-argument
 * constructor that Gson uses. A key missing from the JSON therefore leaves its property as "". A
 * key sent as JSON null is set to null by Gson's reflection, so the non-null type does not
 * guarantee a non-null value at runtime. As a data class, equals, hashCode, copy and toString
 * cover every property.
 */
data class DataItem(
    @SerializedName("ref_id")
    val refId: String = "",
    @SerializedName("tokenid")
    val tokenid: String = "",
    @SerializedName("tele_bot_id")
    val teleBotId: String = "",
    @SerializedName("device_type")
    val deviceType: String = "",
    @SerializedName("email_token")
    val emailToken: String = "",
    @SerializedName("leg")
    val leg: String = "",
    @SerializedName("password")
    val password: String = "",
    @SerializedName("password_status")
    val passwordStatus: String = "",
    @SerializedName("user_type")
    val userType: String = "",
    @SerializedName("bit_address_status")
    val bitAddressStatus: String = "",
    @SerializedName("bit_address")
    val bitAddress: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("paid_by")
    val paidBy: String = "",
    @SerializedName("left_count")
    val leftCount: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("bit_otp")
    val bitOtp: String = "",
    @SerializedName("last_resetPass_at")
    val lastResetPassAt: String = "",
    @SerializedName("enroll_feeId")
    val enrollFeeId: String = "",
    @SerializedName("modified_date")
    val modifiedDate: String = "",
    @SerializedName("country_code")
    val countryCode: String = "",
    @SerializedName("pan_number")
    val panNumber: String = "",
    @SerializedName("full_name")
    val fullName: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("parent_id")
    val parentId: String = "",
    @SerializedName("password_token")
    val passwordToken: String = "",
    @SerializedName("password_text")
    val passwordText: String = "",
    @SerializedName("designation")
    val designation: String = "",
    @SerializedName("right_count")
    val rightCount: String = "",
    @SerializedName("wallet_amount")
    val walletAmount: String = "",
    @SerializedName("wallet_token")
    val walletToken: String = "",
    @SerializedName("role")
    val role: String = "",
    @SerializedName("ref_by")
    val refBy: String = "",
    @SerializedName("isactive")
    val isactive: String = "",
    @SerializedName("playing_wallet")
    val playingWallet: String = "",
    @SerializedName("disable_status")
    val disableStatus: String = "",
    @SerializedName("club_bonus")
    val clubBonus: String = "",
    @SerializedName("currency")
    val currency: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("default_payment_mode")
    val defaultPaymentMode: String = "",
    @SerializedName("paid_status")
    val paidStatus: String = "",
    @SerializedName("profile_pic")
    val profilePic: String = "",
    @SerializedName("email_status")
    val emailStatus: String = "",
    @SerializedName("bank_update_token")
    val bankUpdateToken: String = "",
    @SerializedName("device_token")
    val deviceToken: String = "",
    @SerializedName("modified_by")
    val modifiedBy: String = "",
    @SerializedName("achived_level")
    val achivedLevel: String = "",
    @SerializedName("created_date")
    val createdDate: String = "",
    @SerializedName("paid_date")
    val paidDate: String = "",
    @SerializedName("username")
    val username: String = ""
)
