/*
 * Gson wraps a status and a nullable DataItem list, so callers must handle null data.
 */
package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

data class TimeSpendDailyResponse(

    @field:SerializedName("data")
    val data: List<DataItem>?,

    @field:SerializedName("status")
    val status: String = ""
)
