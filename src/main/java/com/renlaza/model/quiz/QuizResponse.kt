/*
 * Wraps a reply holding a status string and a nullable DataItem list.
 */
package com.renlaza.model.quiz

import com.google.gson.annotations.SerializedName

data class QuizResponse(
    @SerializedName("data") val data: List<DataItem>?,
    @SerializedName("status") val status: String = ""
)
