package com.renlaza.model.activity

import com.google.gson.annotations.SerializedName

/**
 * Data here resolves to com.renlaza.model.activity.Data, not the dashboard type.
 */
data class TimeSpentActivityResponse(

    @field:SerializedName("data")
    val data: Data,

    @field:SerializedName("status")
    val status: String = ""
)
