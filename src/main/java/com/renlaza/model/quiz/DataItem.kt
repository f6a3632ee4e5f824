/*
 * Holds one quiz question record parsed by Gson: question text, four option strings, answer key
 * and value, correct and incorrect tallies, remarks and status.
 */
package com.renlaza.model.quiz

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson uses,
 * and keys missing from the JSON keep these values; status is a String here but an Int in
 * AnswerRequest.
 */
data class DataItem(
    @SerializedName("quiz_id") val quizId: String = "",
    @SerializedName("option_two") val optionTwo: String = "",
    @SerializedName("total_incorrect") val totalIncorrect: Int = 0,
    @SerializedName("answer_key") val answerKey: Int = 0,
    @SerializedName("quiz_question") val quizQuestion: String = "",
    @SerializedName("option_four") val optionFour: String = "",
    @SerializedName("question_id") val questionId: String = "",
    @SerializedName("current_timestamp") val currentTimestamp: String = "",
    @SerializedName("answer_value") val answerValue: String = "",
    @SerializedName("option_one") val optionOne: String = "",
    @SerializedName("total_correct") val totalCorrect: Int = 0,
    @SerializedName("option_three") val optionThree: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("remarks") val remarks: String = "",
    @SerializedName("status") val status: String = ""
)
