/*
 * A contact's name and number; the adapter filters by the name and reports the number on tap.
 */
package com.renlaza.ui.activity.TransferAmount.models

data class SingleContact_data(
    val username:String,
    val usernumber:String
)
