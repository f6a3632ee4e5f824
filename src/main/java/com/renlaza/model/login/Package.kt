/*
 * Represents one package record parsed from JSON, with Gson matching each snake_case key to a
 * camelCase property through @SerializedName. Every value is kept as a String, including
 * numeric-looking ones such as price, pv, units and the percentages, so a caller must parse them
 * before doing arithmetic.
 */
package com.renlaza.model.login

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin generates a no-argument constructor, which Gson
 * uses. Keys absent from the JSON therefore keep "". For example, {"package_id":"7"} yields
 * packageId "7" and every other property "". Keys not listed here are ignored. Equality and copy
 * cover all properties.
 */
data class Package(
    @SerializedName("ref_id")
    val refId: String = "",
    @SerializedName("level_income_distributed")
    val levelIncomeDistributed: String = "",
    @SerializedName("pv")
    val pv: String = "",
    @SerializedName("isactive")
    val isactive: String = "",
    @SerializedName("active_date")
    val activeDate: String = "",
    @SerializedName("description")
    val description: String = "",
    @SerializedName("package_id")
    val packageId: String = "",
    @SerializedName("units")
    val units: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("typeofinvest")
    val typeofinvest: String = "",
    @SerializedName("duration")
    val duration: String = "",
    @SerializedName("price")
    val price: String = "",
    @SerializedName("bit_address")
    val bitAddress: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("power")
    val power: String = "",
    @SerializedName("daily_amount")
    val dailyAmount: String = "",
    @SerializedName("payment_via")
    val paymentVia: String = "",
    @SerializedName("total_power")
    val totalPower: String = "",
    @SerializedName("total_price")
    val totalPrice: String = "",
    @SerializedName("weekly_percentage")
    val weeklyPercentage: String = "",
    @SerializedName("capping")
    val capping: String = "",
    @SerializedName("modified_date")
    val modifiedDate: String = "",
    @SerializedName("created_by")
    val createdBy: String = "",
    @SerializedName("monthly_percentage")
    val monthlyPercentage: String = "",
    @SerializedName("binary_percentage")
    val binaryPercentage: String = "",
    @SerializedName("weekly_amount")
    val weeklyAmount: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("setup")
    val setup: String = "",
    @SerializedName("created_date")
    val createdDate: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("daily_percentage")
    val dailyPercentage: String = ""
)
