/*
 * An activity that sends a credit transfer from one user to another. onCreate sets the layout,
 * then init wires the close icon, and payamount reads the receiver id, receiver name, sender id
 * and a preset amount from the launching intent, shows the name and amount, and wires the pay
 * button. A click reads the amount and message and checks the amount with isNumber. paymentProcess
 * then rejects all-zero amounts and posts a TrasfermetherCredit_Request through RetrofitClient. A
 * success status shows a toast and closes the screen, while any other answer shows the server
 * message and keeps the screen open.
 */
package com.renlaza.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.pay_layout.model_moneyTransfer.TrasferMetherCredit_Response
import com.example.pay_layout.model_moneyTransfer.TrasfermetherCredit_Request
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.remote.RetrofitClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendAmountTokmeuser : BaseActivity<BaseViewModel>() {

private var TAG : String? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_send_amount_tokmeuser
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_amount_tokmeuser)

        init()
        payamount()
    }

    fun init(){
        findViewById<ImageView>(R.id.cancle_amount_transtion).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

    }
    private fun payamount() {

        // The activity must be launched with extras; without any, the !! throws and the screen
        // fails to open.
        val bundle: Bundle = intent.getExtras()!!
        val userid = bundle.getString("reciver_id")
        val name = getIntent().getStringExtra("receiver_name")
        val front_userid = bundle.getString("sender_id")
        findViewById<TextView>(R.id.senduserid).setText(name)
        // The amount_send extra only pre-fills the field. The value sent is whatever the field
        // holds when pay is tapped.
        findViewById<EditText>(R.id.amount_for_pay).setText(bundle.getString("amount_send"))

        findViewById<Button>(R.id.pay_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val amount_pay = findViewById<EditText>(R.id.amount_for_pay).getText().toString().trim()
                val message = findViewById<EditText>(R.id.message_formoney).getText().toString().trim()

                Log.e(TAG, "userid = " + userid + " , front_userid = " + front_userid
                        + ",message = " + message + ", amount_pay = " + amount_pay
                )

                // Only all-digit text counts as a number. "150" passes, while "150.5", "-5", " 5"
                // and "" fail.
                // Input that fails the check closes the screen without sending a request.
                if (isNumber(amount_pay)){
                   // userid and front_userid are nullable, and toString turns a missing extra into
                   // the text null rather than failing.
                   paymentProcess(userid.toString(), front_userid.toString(), amount_pay, message)
                }else{
                    Toast.makeText(this@SendAmountTokmeuser,"money send",Toast.LENGTH_SHORT).show()
                    finish()
                }
            }

        })

    }

    private fun paymentProcess(
        userid: String,
        front_userid: String,
        amount_pay: String,
        message: String
    ) {

        Toast.makeText(this,amount_pay,Toast.LENGTH_SHORT).show()

        // isNumber already rejected empty text; digits that are all zeros make no amount.
        if (amount_pay.trimStart('0').length>0){

            showLoading()

            val send_money_request = TrasfermetherCredit_Request(
                userid, front_userid, amount_pay, message,
            )
            val call_money = RetrofitClient.getInstance()?.transfer_credit(send_money_request)
            call_money?.enqueue(object : Callback<TrasferMetherCredit_Response> {

                override fun onResponse(
                    call: Call<TrasferMetherCredit_Response>,
                    response: Response<TrasferMetherCredit_Response>
                ) {
                    hideLoading()
                    // A null body also fails this check, and its message then shows as the text
                    // null.
                    if (response.body()?.status.equals("success")){

                        Log.e(
                            "SendAmount_tokmeuser  ",
                            "------> onResponse: amount = ' " + amount_pay + " ' " )
                        Toast.makeText(
                            this@SendAmountTokmeuser,
                            "Transaction successful",Toast.LENGTH_SHORT
                        ).show()
                         // Only a success closes the screen. A failed transfer or a network error
                         // keeps it open, so the user can tap pay again.
                         finish()

                        }else{
                        Toast.makeText(
                            this@SendAmountTokmeuser,
                            response.body()?.message.toString(),Toast.LENGTH_SHORT
                        ).show()
                    }

                }

                override fun onFailure(call: Call<TrasferMetherCredit_Response>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(this@SendAmountTokmeuser,"onFailure",Toast.LENGTH_SHORT).show()
                }

            })
        }else{
            Toast.makeText(this,"Amount can't be zero",Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Character.isDigit accepts any Unicode decimal digit, so digits from other scripts also pass,
     * and there is no limit on length.
     */
    fun isNumber(s: String?): Boolean {
        if (s == null || s.length == 0) return false
        for (c in s.toCharArray()) if (!Character.isDigit(c)) return false
        return true
    }


}
