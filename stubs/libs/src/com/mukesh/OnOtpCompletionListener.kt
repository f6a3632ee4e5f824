// Stands in for mukesh's OnOtpCompletionListener: told the code once an OtpView is full.
package com.mukesh

interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String?)
}
