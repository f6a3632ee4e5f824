/*
 * Two string fields, amount and achievedday, that Gson fills from matching JSON keys.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Subscription(
        @SerializedName("amount")
    val amount: String = "",
        @SerializedName("achievedday")
    val achievedday: String = ""
)
