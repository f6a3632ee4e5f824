/*
 * Holds one quiz answer submission for Gson, which maps each camelCase property to the snake_case
 * JSON key named in its @SerializedName.
 */
package com.renlaza.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * With no arguments, status is 1, answerKey is 0 and the other fields are blank or zero; answerKey
 * is the only property that can also be null.
 */
data class AnswerRequest(
    @SerializedName("quiz_id") val quizId: String = "",
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("answer_value") val answerValue: String = "",
    @SerializedName("total_correct") val totalCorrect: Int = 0,
    @SerializedName("total_incorrect") val totalIncorrect: Int = 0,
    @SerializedName("answer_key") val answerKey: Int? = 0,
    @SerializedName("question_id") val questionId: String = "",
    @SerializedName("status") val status: Int = 1
)
