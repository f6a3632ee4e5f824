/*
 * Receives an operator and circle lookup result that Gson fills from snake_case JSON keys, keeping
 * each value as a string.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Absent keys stay as empty strings through the defaulted constructor, for error and status as
 * well.
 */
data class OperatorResponse(
    @SerializedName("hits_left") val hitsLeft: String = "",
    @SerializedName("operator_name") val operatorName: String = "",
    @SerializedName("operator_code") val operatorCode: String = "",
    @SerializedName("error") val error: String = "",
    @SerializedName("circle_name") val circleName: String = "",
    @SerializedName("circle_code") val circleCode: String = "",
    @SerializedName("current_type") val currentType: String = "",
    @SerializedName("status") val status: String = ""
)
