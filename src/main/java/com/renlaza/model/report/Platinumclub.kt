/*
 * Holds an amount and an achievedday, both strings, filled from JSON by Gson.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Platinumclub(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
