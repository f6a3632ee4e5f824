/*
 * Maps one passbook entry from JSON through Gson, each field tied to its snake_case key. Every
 * value, amounts and balance included, is kept as text, so numeric use needs parsing.
 */
package com.renlaza.model.passbook

import com.google.gson.annotations.SerializedName

data class DataItem(
    @field:SerializedName("payment_via")
    val paymentVia: String = "",
    @field:SerializedName("paid_status")
    val paidStatus: String = "",
    @field:SerializedName("p_amount")
    val pAmount: String = "",

    @field:SerializedName("frontusername")
    val frontusername: String = "",

    @field:SerializedName("front_user_id")
    val frontUserId: String = "",

    @field:SerializedName("type")
    val type: String = "",

    @field:SerializedName("profit_type")
    val profitType: String = "",

    @field:SerializedName("mode")
    val mode: String = "",

    @field:SerializedName("balance")
    val balance: String = "",

    @field:SerializedName("user_id")
    val userId: String = "",

    @field:SerializedName("phone")
    val phone: String = "",

    @field:SerializedName("name")
    val name: String = "",

    @field:SerializedName("id")
    val id: String = "",

    @field:SerializedName("created_date")
    val createdDate: String = "",

    @field:SerializedName("remarks")
    val remarks: String = "",

    @field:SerializedName("email")
    val email: String = "",

    @field:SerializedName("status")
    val status: String = "",

    @field:SerializedName("username")
    val username: String = ""
)
