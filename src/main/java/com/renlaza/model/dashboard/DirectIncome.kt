/*
 * Gson holds the "direct_amount" JSON value as a string, empty when absent.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class DirectIncome(

    @field:SerializedName("direct_amount")
    val directAmount: String = ""
)
