/*
 * Gson reads one "date" and "Spend_Time" pair as strings; absent keys keep the empty defaults.
 */
package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

data class TimeDetailsItem(

    @field:SerializedName("date")
    val date: String = "",

    @field:SerializedName("Spend_Time")
    val spendTime: String = ""
)
