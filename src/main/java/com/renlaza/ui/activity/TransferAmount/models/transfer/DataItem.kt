package com.renlaza.ui.activity.TransferAmount.models.transfer

import com.google.gson.annotations.SerializedName

/**
 * One transfer the user sent: the receiver's id, username and name, the amount and when.
 */
data class DataItem(
    @field:SerializedName("id")
    val id: String = "",
    @field:SerializedName("username")
    val username: String = "",
    @field:SerializedName("name")
    val name: String = "",
    @field:SerializedName("eamount")
    val eamount: String = "",
    @field:SerializedName("created_date")
    val createdDate: String = ""
)
