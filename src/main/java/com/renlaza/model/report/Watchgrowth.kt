/*
 * Holds a report's amount as text; a reply without the field leaves "".
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Watchgrowth(
    @SerializedName("amount")
    val amount: String = ""
)
