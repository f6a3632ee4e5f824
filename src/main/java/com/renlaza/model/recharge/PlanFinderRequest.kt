/*
 * Without SerializedName, Gson uses the property names themselves, such as operator_code and
 * categoryid, as JSON keys.
 */
package com.renlaza.model.recharge

data class PlanFinderRequest(
    val operator_code: String = "",
    val circle_code: String = "",
    val categoryid: String = ""
)
