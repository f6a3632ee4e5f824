/*
 * Passbook reply holding a status and a nullable list of nullable entries.
 */
package com.renlaza.model.passbook

import com.google.gson.annotations.SerializedName

data class PassbookResponse(
    @field:SerializedName("data")
    val data: List<DataItem?>?,

    @field:SerializedName("status")
    val status: String = ""
)
