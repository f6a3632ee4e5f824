/*
 * Holds one record of a recharge listing that Gson reads from JSON through the SerializedName
 * keys, with every value, including amount and id, kept as text.
 */
package com.renlaza.model.recharge

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys absent from
 * the JSON leave empty strings.
 */
data class DataItem(
    @SerializedName("payment_mode")
    val paymentMode: String = "",
    @SerializedName("user_id")
    val userId: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    @SerializedName("mob_no")
    val mobNo: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("opreator")
    val opreator: String = "",
    @SerializedName("circle")
    val circle: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("status")
    val status: String = ""
)
