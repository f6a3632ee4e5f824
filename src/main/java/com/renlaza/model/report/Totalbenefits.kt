/*
 * Gson turns the JSON amount and achievedday entries into these two string properties.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Totalbenefits(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
