/*
 * The button click stores the typed amount and opens the AddmoneyBottom sheet. The sheet reports
 * the chosen method through onclickbottom, because this activity is its Onpaymentmethodclick. From
 * there each step starts the next one only on success: payOrder, then addToWallet, then
 * acknowledgePayment, then finishWithAmount. Every step reads the same amount field, so the value
 * captured at the click is the one the gateway charges, the wallet is credited with, and the
 * caller receives.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.AcknowledgeRequest
import com.renlaza.model.AddmoneyBottom
import com.renlaza.model.GenericResponse
import com.renlaza.model.wallet.AddWalletRequest
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.Onpaymentmethodclick

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Tops up the wallet: amount, payment sheet, gateway token, payment. Only a paid order credits the
 * wallet; the caller then gets "txStatus" = "Success" and the Float "orderAmount".
 */
class AddWalletActivity : BaseActivity<BaseViewModel>(), Onpaymentmethodclick {

    /**
     * Assigned only when a non-empty amount is submitted; onclickbottom dismisses it, so that
     * callback needs the sheet to have been shown first.
     */
    private lateinit var addmoneyBottom: AddmoneyBottom
    /**
     * Kept as typed text and sent as is in both requests; it is converted only at the end, so
     * "150.5" reaches the caller as 150.5f.
     */
    private var amount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        findViewById<TextView>(R.id.headerText).text = "Add Money"
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        findViewById<Button>(R.id.addMoneyBttn).setOnClickListener {
            // Trimming turns input of only spaces into an empty string, which gets the toast
            // instead of the sheet.
            amount = findViewById<EditText>(R.id.walletAmountField).text.toString().trim()
            if (amount.isEmpty()) {
                Toast.makeText(this, "Please enter amount", Toast.LENGTH_SHORT).show()
            } else {
                addmoneyBottom = AddmoneyBottom(this)
                addmoneyBottom.show(supportFragmentManager, "AddmoneyBottom")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_wallet
    }

    override fun onclickbottom(method: Int) {
        addmoneyBottom.dismiss()
        // The order id is "WALLET" followed by the current epoch milliseconds, so orders started
        // in different milliseconds get different ids.
        payOrder("WALLET" + System.currentTimeMillis(), amount, method) { addToWallet(it) }
    }

    private fun addToWallet(result: Bundle) {
        // The stored id is a String: it goes out as an Int in AddWalletRequest but unchanged in
        // AcknowledgeRequest.
        val userId = MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID)
        showLoading()
        RetrofitClient.getInstance()?.addToWallet(AddWalletRequest(amount, userId.toInt()))
            ?.enqueue(object : Callback<GenericResponse> {
                // By this point the gateway has already reported the payment as paid; this branch
                // only hides the dialog and logs, and the screen stays open.
                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    hideLoading()
                    Log.i("Failed", "Case")
                }

                override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                    hideLoading()
                    // A null body makes status null, and the null-safe equals then returns false,
                    // so the else branch shows the fallback text when there is no message either.
                    if (response.isSuccessful && response.body()?.status.equals("success")) {
                        acknowledgePayment(result, userId)
                    } else {
                        Toast.makeText(this@AddWalletActivity, response.body()?.message ?: "Could not add money", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    private fun acknowledgePayment(result: Bundle, userId: String) {
        // Missing gateway keys go out as empty strings; the amount sent is the typed one, not any
        // figure from the gateway.
        RetrofitClient.getInstance()?.acknowledgePayment(
            AcknowledgeRequest(
                result.getString("orderId", ""), amount, result.getString("referenceId", ""),
                result.getString("txStatus", ""), result.getString("txMsg", ""), result.getString("txTime", ""),
                result.getString("paymentMode", ""), userId
            )
        )?.enqueue(object : Callback<GenericResponse> {
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.i("Failed", "Case")
                finishWithAmount()
            }

            override fun onResponse(call: Call<GenericResponse>, response: Response<GenericResponse>) {
                Log.i("Success", "Case")
                finishWithAmount()
            }
        })
    }

    // The wallet was credited by addAmountWallet, so the caller is told even if add_txn failed.
    private fun finishWithAmount() {
        Toast.makeText(this, "Money added to wallet", Toast.LENGTH_SHORT).show()
        setResult(RESULT_OK, Intent().putExtra("txStatus", "Success").putExtra("orderAmount", amount.toFloat()))
        finish()
    }
}
