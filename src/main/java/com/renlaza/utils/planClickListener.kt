package com.renlaza.utils

interface planClickListener {
    fun onPlanClick(pos: Int, plandetail: String)
}
