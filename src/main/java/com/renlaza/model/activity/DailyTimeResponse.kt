/*
 * Pairs a spend date with a spend time, both kept as strings.
 */
package com.renlaza.model.activity

data class DailyTimeResponse (
    val SpendDate: String = "",
    val SpendTime: String = ""
)
