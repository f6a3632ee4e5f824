/*
 * Callback whose onclickbottom reports the chosen payment method as an Int.
 */
package com.renlaza.utils

interface Onpaymentmethodclick {
    fun onclickbottom(method: Int)
}
