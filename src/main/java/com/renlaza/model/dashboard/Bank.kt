/*
 * Gson holds the "tolal_amount" JSON value as a string, empty when absent.
 */
package com.renlaza.model.dashboard

import com.google.gson.annotations.SerializedName

data class Bank(

    @field:SerializedName("tolal_amount")
    val tolalAmount: String = ""
)
