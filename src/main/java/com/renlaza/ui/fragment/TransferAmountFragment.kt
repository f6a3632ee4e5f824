/*
 * Builds a money-transfer screen from three parts: a horizontal row of four payment-method tiles,
 * a transfer history list fetched from the server, and a searchable contact list parsed from a
 * JSON string stored under "contacts" in the default shared preferences. The fragment does not
 * fill that string itself; it starts ContactService once READ_CONTACTS is granted, and it reloads
 * the list on every onResume where the string is non-empty. Typing in the search view filters the
 * contact adapter and reveals a pay button. That button, or a tap on a contact, passes the text to
 * payment_Process, which asks the server for matching users and opens SendAmountTokmeuser, shows a
 * picker, or offers an invitation.
 */
package com.renlaza.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.pay_layout.model.Check_tokmeuser_request
import com.example.pay_layout.model.Check_tokmeuser_response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.karumi.dexter.Dexter
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.single.BasePermissionListener
import com.renlaza.R
import com.renlaza.remote.RetrofitClient
import com.renlaza.service.ContactService
import com.renlaza.ui.activity.TransferAmount.adapter.AllContact_Adapter
import com.renlaza.ui.activity.TransferAmount.inteface.RepeatOnclickListener
import com.renlaza.ui.activity.TransferAmount.models.GetTransferHistoryRequest
import com.renlaza.ui.activity.TransferAmount.models.Payment_method_showData
import com.renlaza.ui.activity.TransferAmount.models.Recycler_ItemDecoration
import com.renlaza.ui.activity.TransferAmount.models.SingleContact_data
import com.renlaza.ui.activity.TransferAmount.models.transfer.DataItem
import com.renlaza.ui.activity.TransferAmount.models.transfer.HistoryResponse
import com.renlaza.ui.adapter.TransferHistoryAdapter
import com.renlaza.ui.adapter.TransitionMethodRecycler
import com.renlaza.utils.ContactOnClickListener
import com.renlaza.utils.MySharedPreferences

import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Covers the deprecated android.preference.PreferenceManager used to read the stored contacts.
 */
@Suppress("DEPRECATION")
class TransferAmountFragment : Fragment(), RepeatOnclickListener, ContactOnClickListener {

    private lateinit var contactList: ArrayList<SingleContact_data>
    /**
     * Starts out empty so the search listener can call its filter before any contacts are parsed;
     * getContact and the close listener both replace it with a new adapter.
     */
    private var adaptercontact = AllContact_Adapter(arrayListOf(), this)
    private lateinit var historttransferAdapter: TransferHistoryAdapter
    private lateinit var methodiconAdapter: TransitionMethodRecycler
    /**
     * Assigned only when the server returns several matching users, so the picker's item click can
     * cancel the dialog it belongs to.
     */
    lateinit var dialog: AlertDialog
    /**
     * Set in onViewCreated, which runs before onResume, so the non-null assertions in onResume and
     * getContactData depend on that lifecycle order.
     */
    var prefs: SharedPreferences? = null

    /**
     * Holds the last contact list parsed from preferences; getContactData returns it unchanged
     * when nothing is stored, and the search close listener rebuilds the unfiltered list from it.
     */
    private var restoredData: ArrayList<SingleContact_data> = ArrayList()
    val gson = Gson()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contactList = arrayListOf()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        return inflater.inflate(R.layout.activity_transfer_amount, container, false)
    }

    @SuppressLint("CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        val search = requireView().findViewById<SearchView>(R.id.payed_search)
        search.queryHint = "Enter Name/Mobile No. or Wallet ID"

        // The payment tiles, the history request and the search listeners are all set up before
        // the permission check, so the screen works even if contacts never load.
        setPaymentMethods()
        setTransferHistory()
        setsearch()
        // Only the granted path does anything; if the user denies, the service is never started
        // and the contact list stays empty.
        Dexter.withActivity(activity).withPermission(Manifest.permission.READ_CONTACTS).withListener(object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) { activity?.startService(Intent(activity, ContactService::class.java)) }
        }).check()
    }

    override fun onResume() {
        super.onResume()
        // The stored string is read here only to decide whether to build the list; getContactData
        // reads and parses it again.
        val str = prefs!!.getString("contacts", "")

        // When nothing is stored yet, the current adapter stays in place, so contacts written
        // later show up on a later resume.
        if (str!!.isNotEmpty()){
            getContact()

        }
    }

    /**
     * Builds a fixed list of four tiles, each created with false as its third argument, and shows
     * them in a horizontal list.
     */
    private fun setPaymentMethods() {


        val paymentMethodrec = requireView().findViewById<RecyclerView>(R.id.payment_method_rec)


        val paymentMethodData = ArrayList<Payment_method_showData>()

        paymentMethodData.add(
            Payment_method_showData(
                R.drawable.ic_bank, "To Bank\nAccount", false
            )
        )
        paymentMethodData.add(
            Payment_method_showData(
                R.drawable.ic_user_account, "To Self-\nAccount", false
            )
        )
        paymentMethodData.add(
            Payment_method_showData(
                R.drawable.ic_qr_code, "Scan QR\nCode", false
            )
        )
        paymentMethodData.add(
            Payment_method_showData(
                R.drawable.ic_wallet, "To Wallet", false
            )
        )

        paymentMethodrec.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        methodiconAdapter = TransitionMethodRecycler(requireContext(), paymentMethodData)

        paymentMethodrec.adapter = methodiconAdapter
    }

    /**
     * Opens the search view already expanded but not focusable, so the keyboard does not pop up as
     * soon as the screen appears.
     */
    private fun setsearch() {
        requireView().findViewById<SearchView>(R.id.payed_search).onActionViewExpanded()

        requireView().findViewById<SearchView>(R.id.payed_search).isFocusable= false

//Setting up the query text and close listeners
        requireView().findViewById<SearchView>(R.id.payed_search).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Whitespace-only text counts as empty, so "   " restores the payment tiles
                // instead of filtering.
                if (newText.toString().trim().isNotEmpty()) {
                    adaptercontact.filter.filter(newText)



                    requireView().findViewById<RecyclerView>(R.id.payment_method_rec)
                        .visibility = View.GONE
                    requireView().findViewById<Button>(R.id.pay_process_button).visibility =
                        View.VISIBLE

                    // The click listener is replaced on every keystroke, so the button always
                    // sends the latest text. For example, typing "98" and then "987" leaves a
                    // listener that sends "987", untrimmed.
                    requireView().findViewById<Button>(R.id.pay_process_button)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                payment_Process(newText.toString())

                            }
                        })

                } else {

                    requireView().findViewById<RecyclerView>(R.id.payment_method_rec).visibility =
                        View.VISIBLE
                    requireView().findViewById<Button>(R.id.pay_process_button).visibility =
                        View.GONE
                    // A null constraint clears the filter, so the adapter shows every contact
                    // again.
                    adaptercontact.filter.filter(null)
                }
                // Returning true marks the change as handled by this listener.
                return true
            }
        })


        requireView().findViewById<SearchView>(R.id.payed_search)
            .setOnCloseListener(object : SearchView.OnCloseListener {
                // Collapses the search view and swaps in a fresh adapter over restoredData, which
                // drops any filter. Returning false lets SearchView run its default close handling
                // as well.
                override fun onClose(): Boolean {
                    Log.i("SearchView:", "onClose")

                    requireView().findViewById<SearchView>(R.id.payed_search)
                        .onActionViewCollapsed()

                    val show_systemContact =
                        requireView().findViewById<RecyclerView>(R.id.show_systemContact)

                    adaptercontact = AllContact_Adapter(restoredData, this@TransferAmountFragment)
                    show_systemContact.adapter = adaptercontact



                    return false
                }
            })
    }

    /**
     * Looks up users that match key, which may be a name, a phone number or a wallet id, and
     * routes the result. If RetrofitClient.getInstance() returns null, no request is sent and
     * nothing happens.
     */
    internal fun payment_Process(key: String) {
        RetrofitClient.getInstance()?.getuserdetail(Check_tokmeuser_request(key))
            ?.enqueue(object : Callback<Check_tokmeuser_response> {
                override fun onResponse(
                    call: Call<Check_tokmeuser_response>,
                    response: Response<Check_tokmeuser_response>
                ) {
                    // A reply after the screen is gone has nothing to show.
                    if (view == null) return

                    Log.e("TransferAmount", "onResponse:1 "+(response.body()?.status.equals("success")).toString());
                    if (response.isSuccessful) {

                        // The null-safe equals returns false when the body or its status is null,
                        // so those cases fall into the not-found branch.
                        if (response.body()?.status.equals("success")) {

                            val data = response.body()?.data


                            // With exactly one match, the receiver name passed on is the text the
                            // user typed, not the server's username.
                            if (data!!.size ==1){
                                val userID = MySharedPreferences.getInstance(requireContext())
                                    ?.getString(MySharedPreferences.Key.USER_ID)
                                activatedSendAmountActivity(userID!!, key, data[0].id,null)


                            }else{

                                // Keys the matches by username, so duplicate usernames collapse
                                // into one row. For example, two users both named "ravi" with ids
                                // 7 and 9 give a single row that maps to id 9. Rows follow HashMap
                                // order, not the server's order.
                                val listcontact = HashMap<String, String>()
                                for (i in data){
                                    listcontact[i.username] = i.id
                                }

                                val builder = AlertDialog.Builder(requireContext())
                                val view = layoutInflater.inflate(R.layout.allsamecontactuser,null)
                                val listView = view.findViewById<ListView>(R.id.listcontact)
                                // usernames is the map's live key set. Because the map is not
                                // changed after this point, each toList() call yields the same
                                // order, so the tapped position finds the matching username and
                                // id.
                                val usernames = listcontact.keys
                                val usernameList = usernames.toList()
                                Log.e("this is--> ", "onResponse: "+usernameList )
                                listView.adapter =  ArrayAdapter(requireContext(),android.R.layout.simple_list_item_1,usernameList)
                                (listView.adapter as ArrayAdapter<*>).notifyDataSetChanged()
                                builder.setView(view)


                                dialog = builder.create()

                                dialog.show()

                                listView.onItemClickListener=object :AdapterView.OnItemClickListener{
                                    override fun onItemClick(
                                        parent: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long
                                    ) {

                                        val userID = MySharedPreferences.getInstance(requireContext())
                                            ?.getString(MySharedPreferences.Key.USER_ID)
                                        // Starts the send screen with the chosen username and its
                                        // id from the map, and no preset amount.
                                        activatedSendAmountActivity(
                                            userID!!,
                                            usernames.toList()[position],
                                            listcontact[usernames.toList()[position]],
                                            null)
                                        dialog.cancel()

                                    }

                                }



                            }

                        } else {

                            // The server answered but found no user. If the text looks like a
                            // phone number, the user is offered an invitation dialog titled with
                            // that text; otherwise a toast is shown.
                            if (isValidMobile(key)) {

                                val builder = AlertDialog.Builder(requireContext())

                                builder.setView(R.layout.custome_refer_dialog)


                                builder.setPositiveButton(R.string.dialogyes, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {

                                        shareApp()

                                    }
                                })
                                builder.setNegativeButton(R.string.dialogcancle, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        Toast.makeText(requireContext(), "cancel button click", Toast.LENGTH_SHORT).show()
                                    }
                                })

                                builder.setTitle(key)

                                val alertDialog = builder.create()
                                alertDialog.show()


                            } else {

                                Toast.makeText(requireContext(), "unable to find user name", Toast.LENGTH_SHORT).show()
                            }


                        }
                    } else {
                        // Handles a non-2xx HTTP reply the same way as a "not found" status.
                        if (isValidMobile(key)) {
                            val builder = AlertDialog.Builder(requireContext())

                            builder.setView(R.layout.custome_refer_dialog)


                            builder.setPositiveButton(R.string.dialogyes, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {

                                    shareApp()

                                }
                            })
                            builder.setNegativeButton(R.string.dialogcancle, object : DialogInterface.OnClickListener {
                                override fun onClick(dialog: DialogInterface?, which: Int) {
                                    Toast.makeText(requireContext(), "cancel button click", Toast.LENGTH_SHORT).show()
                                }
                            })

                            builder.setTitle(key)

                            val alertDialog = builder.create()
                            alertDialog.show()

                        } else {

                        Toast.makeText(requireContext(), "unable to find user name", Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                // Network or parsing failures only show a toast; no retry is made.
                override fun onFailure(call: Call<Check_tokmeuser_response>, t: Throwable) {


                    Toast.makeText(context, "Check your internet connection", Toast.LENGTH_SHORT)
                        .show()
                }


            })
    }

    /**
     * Rebuilds the contact list on each call: a vertical layout, one spacing decoration, and a new
     * adapter over the freshly parsed data.
     */
    private fun getContact() {

        val contactLayoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(R.id.show_systemContact).layoutManager = contactLayoutManager
        val itemdec = Recycler_ItemDecoration(5)

        // One spacing decoration, however often the screen comes back.
        if (requireView().findViewById<RecyclerView>(R.id.show_systemContact).itemDecorationCount == 0)
        requireView().findViewById<RecyclerView>(R.id.show_systemContact).addItemDecoration(itemdec)
        // A new adapter replaces the old one, so any filter that was active before onResume is
        // lost.
        adaptercontact = AllContact_Adapter(getContactData(), this)
        requireView().findViewById<RecyclerView>(R.id.show_systemContact).adapter = adaptercontact
        requireView().findViewById<RecyclerView>(R.id.show_systemContact)
            .setHasFixedSize(true)
    }

    /**
     * Parses the stored JSON into restoredData and returns it. When nothing is stored, it shows a
     * loading toast and returns the previous list, which is empty on first use.
     */
    private fun getContactData(): java.util.ArrayList<SingleContact_data> {
        val str = prefs!!.getString("contacts", "")

        if (str!!.isNotEmpty()) {
            // The TypeToken keeps the generic element type at runtime, so Gson builds
            // SingleContact_data objects instead of plain maps.
            val type = object : TypeToken<ArrayList<SingleContact_data?>>() {}.type

            restoredData = gson.fromJson(
                prefs?.getString("contacts", ""), type
            )

            Log.i("data", "size" + restoredData.size)

        } else{
            Toast.makeText(requireActivity(), "Loading contacts", Toast.LENGTH_LONG).show()
        }

        return restoredData
    }

    /**
     * Requests the history for the stored user id. The heading and the list are made visible only
     * when the reply is a success with at least one item; every other outcome, including a
     * failure, only logs or does nothing.
     */
    private fun setTransferHistory() {


        RetrofitClient.getInstance()?.transfer_history(GetTransferHistoryRequest(MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USER_ID)))
            ?.enqueue(object : Callback<HistoryResponse> {
                override fun onResponse(
                    call: Call<HistoryResponse>,
                    response: Response<HistoryResponse>
                ) {
                    // A reply after the screen is gone has nothing to show.
                    if (view == null) return
                    if (response.isSuccessful) {
                        if (response.body()?.status.equals("success")) {


                            val data = response.body()?.data
                            if (!data.isNullOrEmpty()) {
                                requireView().findViewById<TextView>(R.id.tranferlistText).visibility =
                                    View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.transefer_id).visibility =
                                    View.VISIBLE

                                settransferdata(data)
                            }


                        } else {
                            Log.e("****", "onResponse: not response ")
                        }
                    } else {
                        Log.e("****", "onResponse: not response ")
                    }
                }

                override fun onFailure(call: Call<HistoryResponse>, t: Throwable) {
                }
            })

    }

    /**
     * Wires the history list with the fragment as the adapter's listener, so the adapter can call
     * back into this fragment.
     */
    fun settransferdata(data: List<DataItem>) {

        val transfer_history_rec = requireView().findViewById<RecyclerView>(R.id.transefer_id)
        transfer_history_rec.apply {
            this.layoutManager = LinearLayoutManager(requireContext())
            // Adds one spacing decoration each time it is called.
            addItemDecoration(Recycler_ItemDecoration(5))
            historttransferAdapter = TransferHistoryAdapter(data, this@TransferAmountFragment)
            adapter = historttransferAdapter
            setHasFixedSize(true)
        }


    }

    /**
     * Starts SendAmountTokmeuser. amount is null on the search and contact paths and set only by
     * buttonOnclick. The receiving screen must read these exact extra keys, spelled as written
     * here.
     */
    fun activatedSendAmountActivity(
        sender_id: String,
        reciver_name: String?,
        reciver_id: String?,
        amount: String?
    ) {

        val intent = Intent(requireContext(), SendAmountTokmeuser::class.java)
        intent.putExtra("reciver_id", reciver_id)
        intent.putExtra("receiver_name", reciver_name)
        intent.putExtra("sender_id", sender_id)
        intent.putExtra("amount_send", amount)
        startActivity(intent)
    }



    /**
     * Accepts an optional country code of one to three digits with an optional plus, then groups
     * of 3, 3 and 4 digits separated by optional dashes, dots, spaces or parentheses, and an
     * optional " x" extension. For example, "+1 (555) 123-4567" matches, while "ravi" does not.
     */
    val pattern: String = "^\\s*(?:\\+?(\\d{1,3}))?[-. (]*(\\d{3})[-. )]*(\\d{3})[-. ]*(\\d{4})(?: *x(\\d+))?\\s*$"
    fun isValidMobile(phone: String): Boolean {

        // The pattern is anchored at both ends, so find() succeeds only when the whole string
        // matches.
        val p: Pattern = Pattern.compile(pattern)
        val m: Matcher = p.matcher(phone)
        return m.find()

    }

    /**
     * Sends a plain-text invitation through ACTION_SEND, with the stored username appended as a
     * referrer parameter. startActivity is called without a chooser.
     */
    internal fun shareApp() {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT, "Hey check out this amazing app at: https://play.google.com/store/apps/details?id=com.tokmeapp" +
                        "&referrer=${MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USERNAME)}"
            )
            type = "text/plain"
        }

        startActivity(sendIntent)

    }


    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Removes spaces before the lookup. For example, a contact stored as "98765 43210" is searched
     * as "9876543210".
     */
    override fun onclickContact(number: String) {

        payment_Process(number.replace(" ", ""))

    }

    /**
     * Callback from RepeatOnclickListener that opens the send screen with the receiver name, id
     * and amount it is given, and the stored user id as the sender.
     */
    override fun buttonOnclick(recivername: String, id: String, amount: String) {

        val userID = MySharedPreferences.getInstance(requireContext())!!
            .getString(MySharedPreferences.Key.USER_ID)
        activatedSendAmountActivity(userID!!, recivername, id, amount)
    }
}
