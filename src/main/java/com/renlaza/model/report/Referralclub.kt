/*
 * Carries an amount and achievedday pair as strings, mapped from JSON by Gson.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Referralclub(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
