/*
 * Gson model holding benefit_percentage as a string, empty by default.
 */
package com.renlaza.model.report

import com.google.gson.annotations.SerializedName

data class Benefitpercentage(
    @SerializedName("benefit_percentage")
    val benefitPercentage: String = ""
)
