/*
 * Callback that reports a clicked income item by its title string.
 */
package com.renlaza.utils

interface IncomeItemClickListener {
    fun onItemClick(title: String)
}
