/*
 * Gson reads the JSON keys amount and achievedday into two string fields.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Multipurposewallet(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
