/*
 * Callback that reports a clicked item by its Int position.
 */
package com.renlaza.utils

interface ItemClickListener {
    fun onItemClick(pos: Int)
}
