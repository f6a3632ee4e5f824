/*
 * Shows the signed-in user's profile screen. Cached name and username from shared preferences
 * appear first, then a profile request replaces them with server data and fills in the active
 * package's purchase and expiry dates. A menu list routes taps by position to the wallet,
 * notifications, a change-password dialog, web pages or an email app. The change-password flow
 * runs from a dialog through validate to a network call whose callback dismisses that same dialog
 * on success, with the dialog and its progress bar shared through fields. Network callbacks check
 * that the fragment still has a view, or is still added, before touching the UI.
 */
package com.renlaza.ui.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.renlaza.R
import com.renlaza.model.GenericRequest
import com.renlaza.model.GenericResponse
import com.renlaza.model.profile.ProfileResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.BlankActivity
import com.renlaza.ui.activity.EditProfileActivity
import com.renlaza.ui.activity.NotificationActivity
import com.renlaza.ui.activity.PackagePurchaseActivity
import com.renlaza.ui.activity.WebActivity
import com.renlaza.ui.adapter.MenuListAdapter
import com.renlaza.ui.fragment.TransferAmountFragment
import com.renlaza.utils.DateUtils
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.MySharedPreferences.Key.FULL_NAME
import com.renlaza.utils.MySharedPreferences.Key.PAYMENT_DONE
import com.renlaza.utils.MySharedPreferences.Key.USERNAME
import com.renlaza.utils.MySharedPreferences.Key.USER_ID

import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileFragment : Fragment() {

    /**
     * Item order is the position contract for the click handler in initMenuListView: index 0 (My
     * Wallet) calls openBlankActivity and index 7 (Help) the email intent, so inserting or
     * reordering entries here must be mirrored in the when branches.
     */
    var values: Array<String> = arrayOf("My Wallet","Notifications","Change Password","About Us","Privacy Policy","FAQ","Disclaimer","Help")
    /**
     * Each changePwdDialog call replaces this field, and the change-password callback dismisses
     * whatever dialog it holds at that moment; callChangePwd is only reached from that dialog's
     * button, so the field is set by then.
     */
    private lateinit var dialog: Dialog
    /**
     * Package id from the last profile response that carried a package; it stays null until then
     * and is passed as the "package" extra when opening the purchase screen.
     */
    private var pkgPurchased: String?=null
    /**
     * Progress bar of the current change-password dialog, shown while the request runs and hidden
     * by either callback.
     */
    var progress_chg: ProgressBar? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMenuListView()
        // Cached values fill the header at once, and getProfile later overwrites them with server
        // data.
        requireView().findViewById<TextView>(R.id.userfullname).text = MySharedPreferences.getInstance(requireContext()).getString(FULL_NAME)
        requireView().findViewById<TextView>(R.id.userTokmename).text = MySharedPreferences.getInstance(requireContext()).getString(USERNAME)

        getProfile()
        requireView().findViewById<Button>(R.id.upgradeBttn).setOnClickListener { openPackageActivity() }
        requireView().findViewById<ImageView>(R.id.editIcon).setOnClickListener { openEditFragment() }

    }

    private fun sendEmailIntent() {
        // SENDTO with a mailto URI limits handlers to email apps; when none is installed,
        // startActivity throws ActivityNotFoundException, which is caught below and reported with
        // a toast.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:support@company.example")
            putExtra(Intent.EXTRA_SUBJECT, "SupportDesk-- Example Company")
        }

        try {
            requireContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireContext(),
                "No email client is available",
                Toast.LENGTH_SHORT
            ).show()
        }
}
    private fun openEditFragment() {
        startActivity(Intent(activity, EditProfileActivity::class.java))
    }
    private fun openBlankActivity() {
      // Passes 1 under the "fragment" extra; this is the target of the My Wallet menu entry.
      startActivity(Intent(activity, BlankActivity::class.java).putExtra("fragment",1))
    }
    private fun openIncomeFragment() {
        val fragment: Fragment = TransferAmountFragment()
        val fm: FragmentManager = activity!!.getSupportFragmentManager()
        val ft: FragmentTransaction = fm.beginTransaction()
        // add keeps this fragment underneath the transfer fragment, and addToBackStack lets Back
        // remove the transfer fragment and return here; the "Income" tag allows a
        // findFragmentByTag lookup.
        ft.add(
            com.tokmeapp.R.id.main_layout,
            fragment,
            "Income"
        ).addToBackStack(null).commit()
    }
    private fun openPackageActivity() { startActivity(Intent(requireActivity(), PackagePurchaseActivity::class.java).putExtra("package", pkgPurchased)) }

    private fun initMenuListView() {
        val menuAdapter = MenuListAdapter(requireContext(), values)
        requireView().findViewById<ListView>(R.id.profileMenu).adapter = menuAdapter
        // position is the index into values, so a tap on the third row (position 2) opens the
        // change-password dialog.
        requireView().findViewById<ListView>(R.id.profileMenu).setOnItemClickListener { parent, view, position, id ->
            when(position)
            {
                0 -> openBlankActivity()
                1 -> startActivity(Intent(requireActivity(), NotificationActivity::class.java))
                2 -> changePwdDialog()
                3 -> openWebActivity("https://www.company.example/about-company")
                4 -> openWebActivity("https://www.company.example/privacy-policy")
                5 -> openWebActivity("https://www.company.example/faqs")
                6 -> openWebActivity("https://www.company.example/disclaimer")
                7 -> sendEmailIntent()
                else -> Toast.makeText(requireContext(),"In progress",Toast.LENGTH_LONG).show()
            }

        }

    }

    private fun openWebActivity(url: String) {
        val intent = Intent(requireActivity(), WebActivity::class.java)
        // The page address travels under the "flag" extra key.
        intent.putExtra("flag", url)
        startActivity(intent)
    }

    private fun getProfile() {
        // Shown here and hidden in both callbacks once the request ends.
        requireView().findViewById<ProgressBar>(R.id.dataProfileProgress).visibility =View.VISIBLE
      // The request carries an empty first field and the cached username; the callbacks run later
      // on the main thread, possibly after the view has been destroyed.
      RetrofitClient.getInstance()!!.getProfile(GenericRequest("",MySharedPreferences .getInstance(requireContext()).getString(USERNAME))).enqueue(object : Callback<ProfileResponse> {
          override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
              // Without a view, requireView would throw IllegalStateException, so a late failure
              // is dropped.
              if (view == null) return
              requireView().findViewById<ProgressBar>(R.id.dataProfileProgress).visibility =View.GONE
              Toast.makeText(requireContext(),"Failed to read data", Toast.LENGTH_LONG).show()
          }

          override fun onResponse(
              call: Call<ProfileResponse>,
              response: Response<ProfileResponse>
          ) {
              // An answer after the screen is gone has nothing to show.
              if (view == null) return
              requireView().findViewById<ProgressBar>(R.id.dataProfileProgress).visibility =View.GONE
              if(response.isSuccessful)
              {
                  // equals on a nullable String returns false for a null status, so a missing body
                  // or status leaves the screen unchanged.
                  if (response.body()?.status.equals("success")) {
                      // Name and username come from the first element of data.
                      requireView().findViewById<TextView>(R.id.userfullname).text = response.body()?.data?.get(0)?.fullName
                      requireView().findViewById<TextView>(R.id.userTokmename).text = response.body()?.data?.get(0)?.username
                      requireView().findViewById<TextView>(R.id.currentPkg).text = response.body()?.`package`?.title
                      // Package details are filled in and the payment flag is set only when a
                      // package is present; otherwise the detail block is hidden.
                      if(response.body()?.`package` != null)
                      {
                          pkgPurchased = response.body()?.`package`?.packageId // for new pkg purchase
                          // activeDate is read with the pattern yyyy-MM-dd HH:mm:ss and shown as
                          // dd MMM, yyyy HH:mm a.
                          requireView().findViewById<TextView>(R.id.purchasedt).text = "Purchased Date: "+DateUtils.parseDateToddMMyyyy(response.body()?.`package`?.activeDate!!,"yyyy-MM-dd HH:mm:ss","dd MMM, yyyy HH:mm a")
                          // getExpiryDate returns a Date, so the concatenation shows it through
                          // Date.toString rather than in the purchase date's format.
                          requireView().findViewById<TextView>(R.id.expireDt).text = "Expiry Date: "+ getExpiryDate(response.body()?.`package`?.activeDate!!)
                          requireView().findViewById<TextView>(R.id.currentPkg).text = response.body()?.`package`?.title
                          // Records in preferences, as the string "1", that a package exists.
                          MySharedPreferences.getInstance(requireContext()).put(PAYMENT_DONE,"1")
                      }
                      else
                      {
                          requireView().findViewById<LinearLayout>(R.id.pkgDetailLayput).visibility = View.GONE
                      }

                  }
              }
          }

      })
    }

    /**
     * Starts from the current time, which is replaced by the parsed date when getDateFromString
     * returns non-null, then adds one calendar year; an unparsable date therefore yields one year
     * from now.
     */
    private fun getExpiryDate(date: String):Any {
        val cal = Calendar.getInstance()
        DateUtils.getDateFromString(date)?.also { cal.time = it }
        cal.add(Calendar.YEAR, 1)
      return  cal.time // one year from purchase


    }

    private fun changePwdDialog() {
        // A new Dialog each time replaces the field, so a pending callback dismisses the most
        // recently opened dialog.
        dialog = Dialog(requireContext())
        dialog.setContentView(R.layout.dialog_change_pwd)
        dialog.setTitle("Change Password")

// set the custom dialog components - text fields, progress and button
        val currTextBox: EditText = dialog.findViewById(R.id.currPass)
        val newTextBox: EditText = dialog.findViewById(R.id.newPass)
        val confTextBox: EditText = dialog.findViewById(R.id.confirmPass)
        val dialogButton: Button = dialog.findViewById(R.id.dialogButtonOK)
        // progress_chg likewise now points at this dialog's progress bar.
        progress_chg= dialog.findViewById(R.id.progress_chg)
        dialogButton.setOnClickListener {


            // Invalid input only shows a toast and leaves the dialog open, while valid input sends
            // the trimmed current and new passwords.
            if(validate(currTextBox,newTextBox,confTextBox))
                callChangePwd(
                    currTextBox.text.toString().trim(),
                    newTextBox.text.toString().trim()
                )
        }
        dialog.show()
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. Emptiness is
     * tested on the raw text, so a field of only spaces passes, while the match test compares
     * trimmed text: a new value "abc " and a confirmation "abc" count as equal.
     */
    fun validate(currTextBox: EditText, newTextBox: EditText, confTextBox: EditText): Boolean {
      if(currTextBox.text.isEmpty()){
          Toast.makeText(requireContext(),"Please enter current password",Toast.LENGTH_SHORT).show()
          return false
      }
        if(newTextBox.text.isEmpty()){
            Toast.makeText(requireContext(),"Please enter new password",Toast.LENGTH_SHORT).show()
            return false
        }
        if(confTextBox.text.isEmpty()){
            Toast.makeText(requireContext(),"Please confirm new password",Toast.LENGTH_SHORT).show()
            return false
        }
        if(newTextBox.text.toString().trim() != confTextBox.text.toString().trim()){
            Toast.makeText(requireContext(),"Password mismatch",Toast.LENGTH_SHORT).show()
            return false
        }


        return true
    }

    private fun callChangePwd(oldP: String, newP: String) {
        progress_chg?.visibility = View.VISIBLE
        // If getInstance returns null, the whole chain is null and no request is enqueued.
        RetrofitClient.getInstance()?.let {
            it.changePassword(
                MySharedPreferences.getInstance().getString(USER_ID),
                oldP,
                newP
            )
        }?.enqueue(object : Callback<GenericResponse> {
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                // When isAdded is false, requireContext would throw, so late callbacks stop here.
                if (!isAdded) return
                progress_chg?.visibility = View.GONE
                Toast.makeText(requireContext(),"Some error occurred",Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<GenericResponse>,
                response: Response<GenericResponse>
            ) {
                // An answer after the screen is gone has no one to tell.
                if (!isAdded) return
                progress_chg?.visibility = View.GONE
                // The success text is shown for status "success". Otherwise the server's message
                // is shown, or the fallback text when the body or message is null, as for a
                // non-2xx response whose body is null.
                Toast.makeText(requireContext(),if (response.body()?.status == "success") "Password successfully changed" else response.body()?.message ?: "Some error occurred",Toast.LENGTH_SHORT).show()
                // A refused change keeps the dialog open for another try.
                if (response.body()?.status == "success") dialog.dismiss()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including right after onViewCreated on first display, so that
        // display issues two profile requests.
        getProfile()
    }
}
