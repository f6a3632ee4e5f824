/*
 * Request carrying a single Long dthid for Gson serialization; it defaults to zero.
 */
package com.renlaza.model.dth

import com.google.gson.annotations.SerializedName

data class DTHListRequest(
    @SerializedName("dthid")
    val dthid: Long = 0
)
