/*
 * Holds amount and achievedday as strings, each read by Gson from its JSON key.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Totalmonthlybenefit(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
