/*
 * Fragment screen for a DTH recharge: the user enters a customer id and an amount, gets an
 * operator from a lookup or a dialog, and pays from the wallet. populateDTHOperators fills
 * DTHOperator with name-to-code pairs when the view is created. Picking a name in the dialog sets
 * dishOperatorCode, which getRechargeRequest sends along with the amount, the customer id and an
 * order id built from time and username. The proceed button validates, compares the whole-number
 * wallet balance with the amount, and then either calls dishRecharge through RetrofitClient or
 * opens AddWalletActivity; every network callback returns early once the view is gone.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renlaza.R
import com.renlaza.model.dth.DTHListRequest
import com.renlaza.model.dth.DTHOperatorResponse
import com.renlaza.model.dth.DTHRechargeRequest
import com.renlaza.model.recharge.RechargeResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivityDTHRecharge : Fragment() {
    private var dthOpResponse: DTHOperatorResponse? = null
    /**
     * Operator code sent with the recharge; only the dialog in showDTHOperatorList assigns it, so
     * it stays empty until a name is picked there.
     */
    private var dishOperatorCode: String = ""
    private var DTHOperator: HashMap<String, String> = HashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        populateDTHOperators()

        requireView().findViewById<Button>(R.id.proceeddthRechg).setOnClickListener {
            if (validate()) {

                val walletBalance: String = MySharedPreferences.getInstance(context).getString(MySharedPreferences.Key.WALLET_BALANCE)
                // Only the whole part of the balance counts: "250.75" becomes 250, and a balance not
                // stored yet counts as 0.
                val value = walletBalance.split(".")[0].toIntOrNull() ?: 0

                // Both sides are whole numbers: with a balance of 250.75 (value 250), an amount of
                // 250 goes ahead and an amount of 251 opens the wallet top-up instead.
                if (value >= requireView().findViewById<EditText>(R.id.amountField).text.toString().toInt()) {
                    requireView().findViewById<ProgressBar>(R.id.datadthRechgProgress).visibility = View.VISIBLE
                    dthRecharge(getRechargeRequest())
                } else {
                    // The request code is RechargeActivity's constant, shared with that screen.
                    startActivityForResult(Intent(context, AddWalletActivity::class.java), RechargeActivity.REQUEST_ADD_WALLET)

                }
            }
        }
        // Only the finger-lift event opens the list and consumes the touch; for other events the
        // listener returns false, so the EditText's own handling still runs for them.
        requireView().findViewById<EditText>(R.id.operatorList).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showDTHOperatorList()
                true
            } else {
                false
            }
        }

        // Focusing or clicking the operator field also starts a lookup by customer id, so one tap
        // can both start a lookup and open the dialog.
        requireView().findViewById<EditText>(R.id.operatorList).setOnFocusChangeListener { _, hasfocus ->
            if (hasfocus) {
                findDTHOperator()
            }
        }

        requireView().findViewById<EditText>(R.id.operatorList).setOnClickListener {
            findDTHOperator()
        }
    }

    private fun dthRecharge(rechargeRequest: DTHRechargeRequest) {

        val apiService = RetrofitClient.getInstance()!!
        apiService.dishRecharge(rechargeRequest).enqueue(object : Callback<RechargeResponse> {
            override fun onFailure(call: Call<RechargeResponse>, t: Throwable) {
                // The fragment may have lost its view by the time the callback runs, and
                // requireView would then throw.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.datadthRechgProgress).visibility = View.GONE
                Log.e("Error", "" + t.message)
            }

            override fun onResponse(call: Call<RechargeResponse>, response: Response<RechargeResponse>) {
                // An answer after the screen is gone has nothing to show.
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.datadthRechgProgress).visibility = View.GONE
                if (response.isSuccessful) {
                    // Only an HTTP success whose body reports status "SUCCESS" ends with the
                    // success toast; any other answer, including an HTTP error code, falls through
                    // to the errors toast.
                    if (response.body()?.status == "SUCCESS") {
                        Toast.makeText(context, "Recharge Successful", Toast.LENGTH_LONG).show()
                        return
                    }
                }
                Toast.makeText(context, response.body()?.errors.toString(), Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun getRechargeRequest(): DTHRechargeRequest {
        // Argument order follows DTHRechargeRequest's constructor: amount, order id, customer id,
        // operator code.
        return DTHRechargeRequest(requireView().findViewById<EditText>(R.id.amountField).text.toString().toInt(), getOrderId(), requireView().findViewById<EditText>(R.id.dthField).text.toString(), dishOperatorCode)
    }

    /**
     * Example: at 1700000000000 ms for username "user42" the id is "1700000000000_user42"; two
     * requests from one user in the same millisecond would share an id.
     */
    private fun getOrderId(): String {
        return System.currentTimeMillis().toString() + "_" + MySharedPreferences.getInstance(context).getString(MySharedPreferences.Key.USERNAME)
    }

    private fun showDTHOperatorList() {
        // Labels must match the DTHOperator keys exactly; a label with no key would close the
        // dialog without changing the field or the code.
        val dthListItems = arrayOf<CharSequence>("AIRTEL DTH", "DISH TV", "TATA SKY", "BIG TV", "SUN DIRECT", "VIDEOCON D2H")

        AlertDialog.Builder(requireContext()).setItems(dthListItems) { dialog, which ->
            val selectedItem = dthListItems[which].toString()
            if (DTHOperator.containsKey(selectedItem)) {
                requireView().findViewById<EditText>(R.id.operatorList).setText(selectedItem)
                dishOperatorCode = DTHOperator[selectedItem].toString()
            }
            dialog.dismiss()
        }.create().show()
    }

    fun findDTHOperator() {
        // The customer id is trimmed and parsed as a Long before the lookup; without a number there
        // is nothing to look up.
        RetrofitClient.getInstance()?.getDTHOperators(DTHListRequest(requireView().findViewById<EditText>(R.id.dthField).text.toString().trim().toLongOrNull() ?: return))
                ?.enqueue(object : Callback<DTHOperatorResponse> {
                    override fun onFailure(call: Call<DTHOperatorResponse>, t: Throwable) {
                        if (view == null) return
                        Toast.makeText(context, "Some Error occurred", Toast.LENGTH_LONG).show()
                    }

                    override fun onResponse(call: Call<DTHOperatorResponse>, response: Response<DTHOperatorResponse>) {
                        if (view == null) return
                        // The operator name fills the field, but dishOperatorCode keeps its
                        // earlier value.
                        dthOpResponse = response.body()
                        requireView().findViewById<EditText>(R.id.operatorList).setText(response.body()?.operatorName)

                    }
                })
    }

    /**
     * Only emptiness after trimming is checked here; the amount is parsed as an Int later by the
     * proceed button and by getRechargeRequest.
     */
    private fun validate(): Boolean {
        if (requireView().findViewById<EditText>(R.id.dthField).text.toString().trim().length == 0) {
            Toast.makeText(context, "Please enter customer Id", Toast.LENGTH_LONG).show()
            return false
        } else if (requireView().findViewById<EditText>(R.id.amountField).text.toString().trim().length == 0) {
            Toast.makeText(context, "Please enter recharge amount", Toast.LENGTH_LONG).show()
            return false
        }

        return true
    }

    /**
     * Each call puts the same six keys, so repeated calls overwrite entries and the map never
     * grows past six.
     */
    fun populateDTHOperators(): HashMap<String, String> {

        DTHOperator["AIRTEL DTH"] = "AD"
        DTHOperator["DISH TV"] = "DT"
        DTHOperator["TATA SKY"] = "TS"
        DTHOperator["BIG TV"] = "BT"
        DTHOperator["SUN DIRECT"] = "SD"
        DTHOperator["VIDEOCON D2H"] = "VD"

        return DTHOperator
    }

    fun getLayoutId(): Int {
        return R.layout.activity_dth_recharge
    }
}
