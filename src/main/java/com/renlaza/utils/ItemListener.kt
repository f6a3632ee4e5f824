/*
 * Callback whose itemClick reports a chosen item's Int position to implementers.
 */
package com.renlaza.utils

interface ItemListener {
    fun itemClick(pos: Int)
}
