/*
 * Gson fills this pair of string fields from the JSON keys amount and achievedday.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Totalwallet(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
