/*
 * Gson maps the JSON keys data and status into a Data payload and a status string.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Reportingresponse(
        @SerializedName("data")
    val data: Data,
        @SerializedName("status")
    val status: String = ""
)
