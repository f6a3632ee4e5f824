/*
 * Runs a mobile recharge screen as a fragment. A phone number, typed or picked from the device
 * contacts, is sent to the server to look up its operator and circle, and the user can correct the
 * operator from a fixed list. The user then picks a plan or enters an amount and pays from the
 * stored wallet balance. The form fields, the operatorCode and circleCode fields and the stored
 * balance are shared state: the lookup, the operator picker and the plan screen read or write the
 * two codes, and the recharge request is built from them. A balance that is too low opens the
 * wallet top-up screen, whose result raises the stored balance. Recharge history is fetched when
 * the view is set up and again on each resume, and every network callback returns early once the
 * view is gone.
 */
package com.renlaza.ui.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cdflynn.android.library.checkview.CheckView

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.renlaza.R
import com.renlaza.model.GenericRequest
import com.renlaza.model.recharge.OperatorFinderRequest
import com.renlaza.model.recharge.OperatorResponse
import com.renlaza.model.recharge.RechargeHistoryResponse
import com.renlaza.model.recharge.RechargeRequest
import com.renlaza.model.recharge.RechargeResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.ContactAdapter
import com.renlaza.ui.adapter.RechargeHistoryAdapter
import com.renlaza.utils.ItemClickListener
import com.renlaza.utils.MySharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements ItemClickListener so that ContactAdapter can report a tapped contact row back through
 * onItemClick.
 */
class RechargeActivity : Fragment(), ItemClickListener {

    companion object {
        /**
         * Request code for the wallet top-up screen, matched in onActivityResult to credit the
         * balance. The private setter lets other classes read it but not change it.
         */
        var REQUEST_ADD_WALLET = 112
            private set
    }

    lateinit var dialog: AlertDialog

    private lateinit var mContactAdapter: ContactAdapter
    private lateinit var mRechgAdapter: RechargeHistoryAdapter
    private var savedState: Bundle? = null

    /**
     * Phone numbers and display names from the contacts, kept at matching indexes so that one list
     * position names both. Each contacts read appends to them without clearing.
     */
    private val storeContacts = ArrayList<String>()
    private val storeNames = ArrayList<String>()

    /**
     * Empty until a successful lookup or a picker choice sets it. It is passed to the plan screen
     * and sent with the recharge.
     */
    private var operatorCode: String? = ""
    /**
     * Set only by a successful lookup. The operator picker leaves it as it was.
     */
    private var circleCode: String? = ""
    var requiredPermission = Manifest.permission.READ_CONTACTS

    /**
     * Maps each operator name in the picker to the code sent to the server.
     * populateNetworkOperators fills it during setdata.
     */
    var NetworkOperators = HashMap<String, String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setdata runs first, so the listeners and the operator map exist before the contacts
        // permission request, whose grant fills the contact list.
        setdata()
        AccessContact()
    }

    /**
     * Reads every view through requireView, so it must run only after the view exists, as
     * onViewCreated ensures. It wires every control on the form, fills the operator map and starts
     * the history fetch.
     */
    fun setdata() {
        val viewPlans: TextView = requireView().findViewById(R.id.viewPlans)
        viewPlans.setOnClickListener {
            // The plan screen gets the visible operator and circle joined by one space as its
            // title, plus the number and both codes, so it can list plans for that operator and
            // circle.
            var intent: Intent = Intent(context, PlanListActivity::class.java)
            intent.putExtra(
                "opname",
                requireView().findViewById<EditText>(R.id.operatorFiedl).text.toString() + " " + requireView().findViewById<EditText>(
                    R.id.circleFiedl
                ).text.toString()
            )
            intent.putExtra("phoneno", requireView().findViewById<EditText>(R.id.phoneField).text.toString())
            intent.putExtra("operatorCode", operatorCode)
            intent.putExtra("circleCode", circleCode)
            startActivityForResult(intent, 111)

        }
        // Must run before the picker is used, because showNetworkList ignores any name that is
        // missing from the map.
        populateNetworkOperators()
        getRechgHistory()


        val proceedButton: Button = requireView().findViewById<Button>(R.id.proceedRechg)
        proceedButton.setOnClickListener {
            proceedforRecharge()
        }

        val rechargeButton: Button = requireView().findViewById<Button>(R.id.rproceed)
        rechargeButton.setOnClickListener{
            if (validate()) {
                val balance = MySharedPreferences.getInstance(context)
                    .getString(MySharedPreferences.Key.WALLET_BALANCE)

                // A balance not stored yet counts as 0; an amount that is not a number goes on to the
                // server, which refuses it.
                val wholeBalance = balance.split(".")
                    .get(0).toIntOrNull() ?: 0
                // The amount field carries the currency sign, so the sign is stripped before
                // parsing. Only the whole part of the balance is compared. For example, a balance
                // of "149.75" gives 149, so an amount of 149.5 opens the top-up screen while 149
                // goes ahead. An empty amount parses to 0.0 and passes.
                if (wholeBalance >= (requireView().findViewById<EditText>(R.id.amountField).text.toString().removePrefix(getString(R.string.Rs)).toDoubleOrNull() ?: 0.0)) {
                    requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                        View.VISIBLE
                    doRecharge(getRechargeRequest())
                } else {
                    // The recharge is not resumed when the top-up screen returns. onActivityResult
                    // only raises the balance, so the user taps again.
                    startActivityForResult(
                        Intent(
                            context, AddWalletActivity::class.java
                        ), REQUEST_ADD_WALLET
                    )
                }
            }
        }

        val operatorField = requireView().findViewById<EditText>(R.id.operatorFiedl)
        // Opens the picker when the finger lifts and consumes that event, so the field's own
        // handling of the lift does not run. Other touch actions return false and fall through.
        operatorField.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    showNetworkList()
                    return@setOnTouchListener true
                }
                else -> {
                }
            }
            false
        }
        requireView().findViewById<EditText>(R.id.phoneField).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Each change that leaves ten or more characters copies the text to contactno and
            // starts a lookup, so every keystroke past ten sends one more request. Shorter text
            // does nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s?.equals("") == true) {
                    return
                } else if (s.length >= 10) {

                    requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(R.id.contactno).text = s

                    findOperator()
                }
            }
        })
        requireView().findViewById<EditText>(R.id.amountField).addTextChangedListener(object :
            TextWatcher {
            // Keeps the field as the currency sign followed by digits. Text already in that form
            // is left alone. The sign alone is cleared, so deleting the last digit empties the
            // field. Any other text gets the sign put in front, for example typing 5 into an empty
            // field. That insert calls this watcher again, and the new text then matches and
            // returns.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.isNullOrEmpty()) return
                // Only the first character of the sign is escaped, so that character is matched
                // literally.
                if (p0.toString().matches(("\\" + getString(R.string.Rs) + "\\d+").toRegex()))
                    return
                if (p0.toString().equals(getString(R.string.Rs))) {
                    p0?.clear()
                } else {
                    if (!p0.startsWith(getString(R.string.Rs)))
                        p0.insert(0, getString(R.string.Rs))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().equals("")) {
                    return
                }
            }
        })
    }

    /**
     * Picks the logo by exact, case-sensitive match on the operator field, so both picker names
     * and lookup names must be spelled as they are here. Any other text, an empty field included,
     * keeps the renlaza drawable.
     */
    fun setopicon() {
        var id = R.drawable.renlaza
        var operatorName = requireView().findViewById<EditText>(R.id.operatorFiedl).text.toString()

        if (operatorName.equals("Airtel")) {
            id = R.drawable.ic_airtel
        } else if (operatorName.equals("JIO")) {
            id = R.drawable.ic_jio
        }else if (operatorName.equals("IDEA")) {
            id = R.drawable.ic_idea
        } else if (operatorName.equals("BSNL") || operatorName.equals("BSNL SPECIAL")) {
            id = R.drawable.ic_bsnl
        } else if (operatorName.equals("VODAFONE")) {
            id = R.drawable.ic_vodafone
        }else if (operatorName.equals("TATA DOCOMO GSM") || operatorName.equals("TATA DOCOMO GSM SPECIAL")) {
        id = R.drawable.ic_tatadocomo
    }
        else if (operatorName.equals("MTNL DELHI")|| operatorName.equals("MTNL DELHI SPECIAL")|| operatorName.equals("MTNL MUMBAI") || operatorName.equals("MTNL MUMBAI SPECIAL")) {
            id = R.drawable.ic_mtln
        }
        requireView().findViewById<ImageView>(R.id.opimage).setImageResource(id)

    }

    /**
     * A choice sets both the field text and operatorCode, but not circleCode, which stays from the
     * last lookup. A name without a map entry would change nothing.
     */
    private fun showNetworkList() {
        val listItems = arrayOf(
            "Airtel",
            "BSNL","BSNL SPECIAL","IDEA","JIO","VODAFONE","TATA DOCOMO GSM","TATA DOCOMO GSM SPECIAL","MTNL DELHI","MTNL DELHI SPECIAL","MTNL MUMBAI","MTNL MUMBAI SPECIAL"
        )
        val dialogBuilder = AlertDialog.Builder(requireContext())

        dialogBuilder.setItems(
            listItems,
            DialogInterface.OnClickListener { di, i ->
                if (NetworkOperators.containsKey(listItems[i])) {
                    requireView().findViewById<EditText>(R.id.operatorFiedl)
                        .setText(listItems[i])
                    operatorCode = NetworkOperators[listItems[i]]
                }
                di.dismiss()
            }).create().show()
    }

    /**
     * Writes into the shared map rather than a new one, so repeated calls overwrite the same keys
     * with the same codes. Every name in the picker has a code here, and setdata ignores the
     * returned map.
     */
    private fun populateNetworkOperators(): HashMap<String, String> {
        NetworkOperators["Airtel"] = "AT"
        NetworkOperators["BSNL"] = "BS"
        NetworkOperators["BSNL SPECIAL"] = "BSS"

        NetworkOperators["IDEA"] = "IDX"


        NetworkOperators["JIO"] = "JO"

        NetworkOperators["VODAFONE"] = "VF"


        NetworkOperators["TATA DOCOMO GSM"] = "TD"
        NetworkOperators["TATA DOCOMO GSM SPECIAL"] = "TDS"

        NetworkOperators["MTNL DELHI"] = "MTD"
        NetworkOperators["MTNL DELHI SPECIAL"] = "MTDS"

        NetworkOperators["MTNL MUMBAI"] = "MTM"
        NetworkOperators["MTNL MUMBAI SPECIAL"] = "MTMS"

        return NetworkOperators
    }

    override fun onResume() {
        super.onResume()
        Log.i("Test", "Value")

        // Refreshes the list after returning from the plan or top-up screens. On first show this
        // runs right after the fetch in setdata, so two history requests go out.
        getRechgHistory()
    }


    /**
     * Hides the form and the rpalanid panel and plays the check animation. After five seconds it
     * restores secondaryLayout and rechgLayout and hides the check again.
     */
    private fun showRechargeSuccess() {

        requireView().findViewById<View>(R.id.rpalanid).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.secondaryLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.rechgLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.checkBoxLayout).visibility = View.VISIBLE

        requireView().findViewById<CheckView>(R.id.check).check()

        // Created inside a Retrofit callback on the main thread, so Handler() binds to the main
        // looper and the delayed block runs there. The 5000 ms delay sets how long the check stays
        // visible.
        Handler().postDelayed({
            // The screen may be gone by the time the form comes back.
            if (view == null) return@postDelayed
            requireView().findViewById<View>(R.id.rpalanid).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.secondaryLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.rechgLayout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.checkBoxLayout).visibility = View.GONE

            requireView().findViewById<CheckView>(R.id.check).uncheck()
        }, 5000)


    }

    /**
     * Checks the phone, operator and circle fields in that order and reports only the first blank
     * one. Trimming makes a field of spaces count as blank. The amount is not checked here.
     */
    private fun validate(): Boolean {
        var valid = false
        if (requireView().findViewById<EditText>(R.id.phoneField).text.toString().trim().isEmpty()) {
            Toast.makeText(context, "Please enter phone number", Toast.LENGTH_LONG).show()
        } else if (requireView().findViewById<EditText>(R.id.operatorFiedl).text.trim().isEmpty()) {
            Toast.makeText(context, "Please select operator", Toast.LENGTH_LONG).show()
        } else if (requireView().findViewById<EditText>(R.id.circleFiedl).text.trim().isEmpty()) {
            Toast.makeText(context, "Please select your circle", Toast.LENGTH_LONG).show()
        } else {
            valid = true
        }
        return valid
    }

    /**
     * Argument order must match the RechargeRequest constructor: amount without the sign, stored
     * user id, circle code, current time in milliseconds as text, trimmed phone, operator code.
     */
    private fun getRechargeRequest(): RechargeRequest {
        return RechargeRequest(
            requireView().findViewById<EditText>(R.id.amountField).text.toString().removePrefix(getString(R.string.Rs)),
            MySharedPreferences.getInstance(context).getString(MySharedPreferences.Key.USER_ID),
            circleCode,
            System.currentTimeMillis().toString(),
            requireView().findViewById<EditText>(R.id.phoneField).text.toString().trim(),
            operatorCode!!
        )
    }

    fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    /**
     * A failed call only hides the spinner and shows no message. The stored wallet balance is not
     * changed anywhere in this method.
     */
    fun doRecharge(rechargeRequest: RechargeRequest) {
        RetrofitClient.getInstance()!!.recharge(rechargeRequest)
            .enqueue(object : Callback<RechargeResponse> {
                override fun onFailure(call: Call<RechargeResponse>, t: Throwable) {
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                        View.GONE
                }

                override fun onResponse(
                    call: Call<RechargeResponse>, response: Response<RechargeResponse>
                ) {
                    // An answer after the screen is gone has nothing to show.
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                        View.GONE
                    // Needs both an HTTP success and a status of exactly "SUCCESS". The history
                    // check below expects lowercase "success" instead.
                    if (response.isSuccessful && response.body()?.status == "SUCCESS") {
                        Toast.makeText(context, "Recharge Successful", Toast.LENGTH_LONG).show()

                        // The four fields are cleared only after the animation has started, so the
                        // form is empty when the delayed block shows it again.
                        showRechargeSuccess()

                        requireView().findViewById<EditText>(R.id.operatorFiedl).setText("")
                        requireView().findViewById<EditText>(R.id.phoneField).setText("")
                        requireView().findViewById<EditText>(R.id.circleFiedl).setText("")
                        requireView().findViewById<EditText>(R.id.amountField).setText("")
                    } else {
                        Toast.makeText(context, response.body()?.error, Toast.LENGTH_LONG).show()
                    }
                }
            })
    }


    /**
     * Reads the number again from the field and trims it. Each call is separate, so overlapping
     * lookups can finish in any order, and the last answer to arrive sets the codes and fields.
     */
    fun findOperator() {

        RetrofitClient.getInstance()!!.findNetwork(
            OperatorFinderRequest(
                requireView().findViewById<EditText>(R.id.phoneField).text.toString().trim()
            )
        ).enqueue(object : Callback<OperatorResponse> {
            override fun onFailure(call: Call<OperatorResponse>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                    View.GONE

                Log.e("Error", "" + t.message)
            }

            override fun onResponse(
                call: Call<OperatorResponse>, response: Response<OperatorResponse>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                    View.GONE
                if (response.isSuccessful && response.body()?.status == "SUCCESS") {
                    // Both codes are taken even when the operator is "Unknown". A later pick from
                    // the list then replaces only operatorCode.
                    operatorCode = response.body()?.operatorCode
                    circleCode = response.body()?.circleCode

                    // An "Unknown" operator leaves the field as it was and opens the picker
                    // instead. The circle below is filled in either way.
                    if (response.body()?.operatorName == "Unknown") {
                        Toast.makeText(context, "can't find operator select the operator", Toast.LENGTH_SHORT).show()
                        showNetworkList()
                    } else {
                        requireView().findViewById<EditText>(R.id.operatorFiedl)
                            .setText(response.body()?.operatorName)

                        // Moves the cursor to the end of the new text so that further typing
                        // appends.
                        requireView().findViewById<EditText>(R.id.operatorFiedl)
                            .setSelection(
                                requireView().findViewById<EditText>(R.id.operatorFiedl).length()
                            )
                    }


                    requireView().findViewById<EditText>(R.id.circleFiedl)
                        .setText(response.body()?.circleName)
                    requireView().findViewById<EditText>(R.id.circleFiedl).setSelection(
                        requireView().findViewById<EditText>(R.id.circleFiedl).length()
                    )
                }
            }
        })
    }

    /**
     * Builds a new adapter on each success, with a listener that ignores taps. The spinner shared
     * with the other calls is hidden here too, so a history answer can hide it while a lookup or
     * recharge is still running.
     */
    fun getRechgHistory() {
        RetrofitClient.getInstance()!!.rechargeHistory(
            GenericRequest(
                MySharedPreferences.getInstance(context)
                    .getString(MySharedPreferences.Key.USER_ID)
            )
        ).enqueue(object : Callback<RechargeHistoryResponse> {
            override fun onFailure(call: Call<RechargeHistoryResponse>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                    View.GONE
                Log.e("Error", "" + t.message)

            }

            override fun onResponse(
                call: Call<RechargeHistoryResponse>, response: Response<RechargeHistoryResponse>
            ) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.dataRechgProgress).visibility =
                    View.GONE
                if (response.isSuccessful && response.body()?.status == "success") {
                    requireView().findViewById<TextView>(R.id.recentRechgsTitle).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recentRechgsList).visibility =
                        View.VISIBLE
                    mRechgAdapter = RechargeHistoryAdapter(response.body()?.data, object : ItemClickListener { override fun onItemClick(pos: Int) {} })
                    requireView().findViewById<RecyclerView>(R.id.recentRechgsList)
                        .setAdapter(mRechgAdapter)
                } else {
                    Toast.makeText(context, response.body()?.errors, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * A denial or a rationale prompt is only logged, so the contacts title and list stay in
     * whatever visibility the layout gives them.
     */
    private fun AccessContact() {
        Dexter.withActivity(activity).withPermission(Manifest.permission.READ_CONTACTS)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                    GetContactsIntoArrayList()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                    Log.i("Permission denied", "Shown")
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?, token: PermissionToken?
                ) {
                    Log.i("Permission rationale", "Shown")
                }
            })
            .check()
    }

    /**
     * Runs the whole contacts query on the calling thread and must follow a granted READ_CONTACTS
     * permission, as AccessContact ensures. The phone content URI yields one row per number, so a
     * contact with two numbers appears twice.
     */
    fun GetContactsIntoArrayList() {
        val cr = activity!!.contentResolver
        val cur: Cursor = cr.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null
        )!!
        while (cur.moveToNext()) {
            val name = cur.getString(
                cur.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                )
            )
            val phoneNumber = cur.getString(
                cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            )

            // Both lists are added to together, so index i in each refers to the same row.
            storeContacts.add(phoneNumber)
            storeNames.add(name)
        }

        Log.i("Store", "contacts" + storeContacts.size)

        requireView().findViewById<TextView>(R.id.contactsTitle).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.contactsList).visibility = View.VISIBLE
        mContactAdapter = ContactAdapter(storeContacts, storeNames, this)
        requireView().findViewById<RecyclerView>(R.id.contactsList).setAdapter(mContactAdapter)
        // The cursor is closed only after the adapter is built. The adapter holds the lists, not
        // the cursor.
        cur.close()

    }

    /**
     * Keeps only digits, then the last ten. For example, "+00 12345 67890" becomes 1234567890.
     * Setting the field fires the phone watcher, which starts a lookup.
     */
    override fun onItemClick(pos: Int) {
        requireView().findViewById<EditText>(R.id.phoneField).setText(storeContacts[pos].filter { it.isDigit() }.takeLast(10))
    }

    /**
     * Credits the wallet only for a top-up result whose txStatus extra reads Success, ignoring
     * case. orderAmount is added as a float to the stored balance and written back as text. For
     * example, a stored 100.0 plus 50.0 stores "150.0".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_WALLET && resultCode == Activity.RESULT_OK) {
            Log.e("Amount", "added")
            data?.run {
                if (extras != null) {
                    extras?.let {
                        // The txStatus test sits inside this loop, so it is reached only if at
                        // least one extra holds a string value.
                        for (key in it.keySet()) {
                            if (extras!!.getString(key) != null) {
                                if (extras!!.getString("txStatus")
                                        .equals("Success", ignoreCase = true)
                                ) {
                                    var finalamount = extras!!.getFloat("orderAmount") +
                                            MySharedPreferences.getInstance(context)
                                                .getFloat(MySharedPreferences.Key.WALLET_BALANCE)
                                    Log.i("Total", "Amount now" + finalamount)
                                    MySharedPreferences.getInstance(context).put(
                                        MySharedPreferences.Key.WALLET_BALANCE,
                                        finalamount.toString()
                                    )
                                    // Added once, whichever string extra led here.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks untrimmed text, so only a truly empty field stops it. On success it swaps the form
     * for the rpalanid panel, titles it with the operator and circle, and sets the logo.
     */
    private fun proceedforRecharge() {

        if (requireView().findViewById<EditText>(R.id.phoneField).text
                .isEmpty() || requireView().findViewById<EditText>(R.id.operatorFiedl).text
                .isEmpty() || requireView().findViewById<EditText>(R.id.circleFiedl).text.isEmpty()
        ) {
            Toast.makeText(context, "Field can't be empty", Toast.LENGTH_SHORT).show()
        } else {
            requireView().findViewById<LinearLayout>(R.id.rechgLayout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.secondaryLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.rpalanid).visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.opname).setText(requireView().findViewById<EditText>(R.id.operatorFiedl).text.toString() + " " + requireView().findViewById<EditText>(R.id.circleFiedl).text.toString())

            setopicon()
        }
    }
}
