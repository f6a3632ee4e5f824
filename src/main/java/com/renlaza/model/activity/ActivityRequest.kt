/*
 * Holds four strings (start and end time, user id, current location), each defaulting to empty.
 */
package com.renlaza.model.activity

data class ActivityRequest(
    val start_time: String = "",
    val user_id: String = "",
    val end_time: String = "",
    val current_location: String = ""
)
