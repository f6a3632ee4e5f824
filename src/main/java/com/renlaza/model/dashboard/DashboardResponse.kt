package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

/**
 * Data here resolves to com.renlaza.model.dashboard.Data, not the activity type.
 */
data class DashboardResponse(

    @field:SerializedName("data")
    val data: Data,

    @field:SerializedName("status")
    val status: String = ""
)
