/*
 * Holds one package record read by Gson from JSON, with each property bound through SerializedName
 * to its snake_case key, so "lock_in_period" fills lockInPeriod and "ditribution" fills
 * ditribution exactly as spelled.
 */
package com.renlaza.model.packagedetails

import com.google.gson.annotations.SerializedName

/**
 * Every property is a String that defaults to empty, so Kotlin also generates a no-argument
 * constructor; Gson can call it, and any key missing from the JSON leaves "" rather than null.
 * Gson's String adapter accepts JSON numbers and booleans as their text, so a price sent as 499
 * arrives as "499", and callers must parse amounts, percentages and dates themselves. As a data
 * class, equals, hashCode and copy cover every property, including modifiedDate and createdDate,
 * so two otherwise identical records with different timestamps are not equal.
 */
data class PkgesItem(@SerializedName("tds") val tds: String = "",
                     @SerializedName("img") val img: String = "",
                     @SerializedName("isactive") val isactive: String = "",
                     @SerializedName("description") val description: String = "",
                     @SerializedName("gst") val gst: String = "",
                     @SerializedName("type") val type: String = "",
                     @SerializedName("title") val title: String = "",
                     @SerializedName("duration") val duration: String = "",
                     @SerializedName("price") val price: String = "",
                     @SerializedName("lock_in_period") val lockInPeriod: String = "",
                     @SerializedName("roadside_assistance") val roadsideAssistance: String = "",
                     @SerializedName("daily_rent") val dailyRent: String = "",
                     @SerializedName("id") val id: String = "",
                     @SerializedName("power") val power: String = "",
                     @SerializedName("daily_amount") val dailyAmount: String = "",
                     @SerializedName("ditribution") val ditribution: String = "",
                     @SerializedName("weekly_percentage") val weeklyPercentage: String = "",
                     @SerializedName("capping") val capping: String = "",
                     @SerializedName("gps_charges") val gpsCharges: String = "",
                     @SerializedName("modified_date") val modifiedDate: String = "",
                     @SerializedName("monthly_percentage") val monthlyPercentage: String = "",
                     @SerializedName("emi_charges") val emiCharges: String = "",
                     @SerializedName("cashback") val cashback: String = "",
                     @SerializedName("binary_percentage") val binaryPercentage: String = "",
                     @SerializedName("weekly_amount") val weeklyAmount: String = "",
                     @SerializedName("total_amount") val totalAmount: String = "",
                     @SerializedName("step_binary_pv") val stepBinaryPv: String = "",
                     @SerializedName("setup") val setup: String = "",
                     @SerializedName("created_date") val createdDate: String = "",
                     @SerializedName("algo") val algo: String = "",
                     @SerializedName("daily_percentage") val dailyPercentage: String = "")
