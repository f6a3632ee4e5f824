/*
 * Callback that hands a clicked contact's number to its implementer.
 */
package com.renlaza.utils

interface ContactOnClickListener {
    fun onclickContact(number: String)
}
