/*
 * Holds the "confirmed" JSON count as a mutable Int with no default value.
 */
package com.renlaza.model

import com.google.gson.annotations.SerializedName

data class Delta (
    @SerializedName("confirmed")
    var confirmed: Int
        )
