/*
 * Payment method entry holding an Int icon, a name and a flag that disables selection.
 */
package com.renlaza.ui.activity.TransferAmount.models

data class Payment_method_showData(
    val icon:Int,
    val method_name:String,
    val disable_select:Boolean
)
