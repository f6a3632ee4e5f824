/*
 * Holds one dashboard record that Gson fills from JSON, mapping snake_case keys onto camelCase
 * properties. Every field, amounts and dates included, is a String that callers must parse
 * themselves.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * With defaults on every parameter Kotlin adds a no-argument constructor, so a key absent from the
 * JSON leaves that field as an empty string.
 */
data class TotalBusinessAmount(
    @SerializedName("parent")
    val parent: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("active_date")
    val activeDate: String = "",
    @SerializedName("register_date")
    val registerDate: String = "",
    @SerializedName("total_team")
    val totalTeam: String = "",
    @SerializedName("userid")
    val userid: String = "",
    @SerializedName("total_donation")
    val totalDonation: String = "",
    @SerializedName("phone")
    val phone: String = "",
    @SerializedName("purchase_create_date")
    val purchaseCreateDate: String = "",
    @SerializedName("last_donation_date")
    val lastDonationDate: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("designation")
    val designation: String = "",
    @SerializedName("total_paid_referrals")
    val totalPaidReferrals: String = "",
    @SerializedName("username")
    val username: String = "",
    @SerializedName("total_business_amount")
    val totalBusinessAmount: String = ""
)
