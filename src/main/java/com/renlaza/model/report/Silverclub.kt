/*
 * Maps the JSON amount and achievedday values into two string fields via Gson.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Silverclub(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
