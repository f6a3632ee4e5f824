/*
 * Gson model for amount and achievedday strings, each defaulting to empty.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Goldclub(
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("achievedday")
    val achievedday: String = ""
)
