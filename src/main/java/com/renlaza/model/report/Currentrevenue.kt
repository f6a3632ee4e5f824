/*
 * Gson model of an amount with its achievedday; both default empty.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Currentrevenue(
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("achievedday")
    val achievedday: String = ""
)
