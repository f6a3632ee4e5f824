/*
 * payOrder extends any BaseActivity, so it can use that activity's loading dialog, its views and
 * its Toasts. It asks the server for a gateway token and, only when a non-empty cftoken comes
 * back, calls PaymentGateway.pay and reads the returned Bundle straight away. Every failure stays
 * on the calling screen.
 */
package com.renlaza.ui.activity

import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.model.CFRequest
import com.renlaza.model.TokenResponse
import com.renlaza.remote.RetrofitClient

import payment.gateway.PaymentGateway

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Gets a gateway token for the order, then pays it with the chosen method. Only a paid order reaches
 * [onPaid], with the gateway's result; otherwise the screen's paymentStatusText says why.
 */
fun BaseActivity<*>.payOrder(orderId: String, amount: String, method: Int, onPaid: (Bundle) -> Unit) {
    showLoading()
    // The currency is fixed at "INR"; amount and orderId are passed through from the caller
    // unchanged.
    RetrofitClient.getInstance()?.generateToken(CFRequest(amount, orderId, "INR"))
        ?.enqueue(object : Callback<TokenResponse> {
            override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                hideLoading()
                Log.i("Failed", "Case")
                Toast.makeText(this@payOrder, "Could not start the payment", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call<TokenResponse>, response: Response<TokenResponse>) {
                hideLoading()
                Log.i("Success", "Case")
                // A null body and an empty token both count as no token and get the same toast.
                if (response.isSuccessful && !response.body()?.cftoken.isNullOrEmpty()) {
                    val result = PaymentGateway.pay(orderId, amount, response.body()!!.cftoken, method)
                    // The match is exact and case-sensitive, so only "SUCCESS" calls onPaid; a
                    // missing txStatus goes to the else branch.
                    if (result.getString("txStatus").equals("SUCCESS")) {
                        onPaid(result)
                    } else {
                        // The calling activity's current layout must contain paymentStatusText.
                        findViewById<TextView>(R.id.paymentStatusText).text =
                            "Payment did not go through: " + result.getString("txMsg")
                        Toast.makeText(this@payOrder, "Payment did not go through", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@payOrder, "Could not start the payment", Toast.LENGTH_SHORT).show()
                }
            }
        })
}
