/*
 * Callback reporting a chosen plan's Int amount together with its plandetail text.
 */
package com.renlaza.utils

interface planClickListener {
    fun onPlanClick(amount: Int, plandetail: String)
}
