/*
 * Response model Gson fills from JSON describing an operator and circle lookup: their names and
 * codes, the current type, a status, an error text and hits left.
 */
package com.renlaza.model.dth

import com.google.gson.annotations.SerializedName

/**
 * Every value is a string that defaults to empty.
 */
data class DTHOperatorResponse(

    @SerializedName("hits_left")
    val hitsLeft: String = "",

    @SerializedName("operator_name")
    val operatorName: String = "",

    @SerializedName("operator_code")
    val operatorCode: String = "",

    @SerializedName("error")
    val error: String = "",

    @SerializedName("circle_name")
    val circleName: String = "",

    @SerializedName("circle_code")
    val circleCode: String = "",

    @SerializedName("current_type")
    val currentType: String = "",

    @SerializedName("status")
    val status: String = ""
)
