/*
 * Gson model for the full report payload: each JSON key maps to its own nested model, such as
 * Appwatch or Goldclub, plus a numeric userid.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

/**
 * Only userid has a default, so Kotlin generates no no-arg constructor here; every nested object
 * must be supplied by the JSON or the caller.
 */
data class Data(
    @SerializedName("watchgrowth")
    val watchgrowth: Watchgrowth,
    @SerializedName("platinumclub")
    val platinumclub: Platinumclub,
    @SerializedName("subscription")
    val subscription: Subscription,
    @SerializedName("appwatch")
    val appwatch: Appwatch,
    @SerializedName("premiumclub")
    val premiumclub: Premiumclub,
    @SerializedName("userid")
    val userid: Int = 0,
    @SerializedName("benefitpercentage")
    val benefitpercentage: Benefitpercentage,
    @SerializedName("currentrevenue")
    val currentrevenue: Currentrevenue,
    @SerializedName("goldclub")
    val goldclub: Goldclub,
    @SerializedName("multipurposewallet")
    val multipurposewallet: Multipurposewallet,
    @SerializedName("totalwallet")
    val totalwallet: Totalwallet,
    @SerializedName("totalbenefits")
    val totalbenefits: Totalbenefits,
    @SerializedName("totalmonthlybenefit")
    val totalmonthlybenefit: Totalmonthlybenefit,
    @SerializedName("referralclub")
    val referralclub: Referralclub,
    @SerializedName("silverclub")
    val silverclub: Silverclub
)
