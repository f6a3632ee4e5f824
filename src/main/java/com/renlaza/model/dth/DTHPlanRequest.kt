/*
 * Plan query keyed by operator code, circle code and an integer categoryid.
 */
package com.renlaza.model.dth

import com.google.gson.annotations.SerializedName

/**
 * The codes default to empty strings and categoryid to zero.
 */
data class DTHPlanRequest(

    @SerializedName("operator_code")
    val operatorCode: String = "",

    @SerializedName("circle_code")
    val circleCode: String = "",

    @SerializedName("categoryid")
    val categoryid: Int = 0
)
