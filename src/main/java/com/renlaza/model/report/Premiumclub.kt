/*
 * Gson fills amount and achievedday from same-named JSON keys; both stay strings.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Premiumclub(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
