// Stands in for the payment gateway (Cashfree / PayPal checkout): no payment service exists here, so every order comes back unpaid unless test code sets paid.
package payment.gateway

import android.os.Bundle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PaymentGateway {
    /** Only test code may set this; the app never does. */
    var paid = false

    /**
     * Pays an order whose token the backend issued; mode 1 is PayPal, 2 Cashfree. The Bundle holds
     * the gateway's result keys: orderId, orderAmount, referenceId, txStatus, txMsg, txTime, paymentMode.
     */
    fun pay(orderId: String, orderAmount: String, token: String, mode: Int): Bundle {
        val result = Bundle()
        result.putString("orderId", orderId)
        result.putString("orderAmount", orderAmount)
        result.putString("paymentMode", if (mode == 1) "PAYPAL" else "CASHFREE")
        result.putString("txTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
        if (paid && token.isNotEmpty()) {
            result.putString("txStatus", "SUCCESS")
            result.putString("txMsg", "Transaction successful")
            result.putString("referenceId", "REF" + System.nanoTime())
        } else {
            result.putString("txStatus", "FAILED")
            result.putString("txMsg", "No payment was made")
            result.putString("referenceId", "")
        }
        return result
    }
}
