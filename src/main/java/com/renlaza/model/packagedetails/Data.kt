/*
 * Pairs a nullable package list with a required membership object for a package response.
 */
package com.renlaza.model.packagedetails

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("pkges")
    val pkges: List<PkgesItem>?,
    @SerializedName("membership")
    val membership: Membership
)
