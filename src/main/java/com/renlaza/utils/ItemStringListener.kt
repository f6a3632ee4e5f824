/*
 * Callback whose itemClick hands the implementer a chosen item's String value.
 */
package com.renlaza.utils

interface ItemStringListener {
    fun itemClick(pos: String)
}
