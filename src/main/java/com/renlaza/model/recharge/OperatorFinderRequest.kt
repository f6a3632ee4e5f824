/*
 * Carries one mobile number, which Gson writes under the JSON key mob.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

data class OperatorFinderRequest(
    @SerializedName("mob")
    val mob: String = ""
)
