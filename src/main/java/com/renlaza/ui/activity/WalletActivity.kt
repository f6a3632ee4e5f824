/*
 * Displays an income report. onCreate styles a circular gauge, attaches an IncomeAdapter to the
 * wallet list using a list read from MySharedPreferences, and then requests the report for the
 * stored user id through Retrofit. The request is asynchronous, and its callback hides the loading
 * spinner before it looks at the reply. Only a 2xx reply whose status is exactly "success" and
 * whose data is present changes the screen: it appends one text entry per wallet to incomeList,
 * sets the gauge from the benefit percentage and fills the two total fields. A network failure
 * only hides the spinner and writes a log line.
 */
package com.renlaza.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.lib.CircularProgress
import com.renlaza.model.GenericRequest
import com.renlaza.model.report.Reportingresponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.IncomeAdapter
import com.renlaza.utils.CommonUtils
import com.renlaza.utils.IncomeItemClickListener
import com.renlaza.utils.MySharedPreferences

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements IncomeItemClickListener so the activity itself can be handed to IncomeAdapter as its
 * click receiver.
 */
class WalletActivity : BaseActivity<BaseViewModel>(), IncomeItemClickListener {
    private val TAG = WalletActivity::class.java.name
    private var mWalletAdapter: IncomeAdapter? = null
    /**
     * The report callback adds eight entries here for each successful reply with data; nothing in
     * this class removes entries, so they build up if the callback runs again.
     */
    private val incomeList = ArrayList<String>()

    /**
     * Suppresses the lint warning about passing literal text to setText, as done for the header
     * below.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before every findViewById in this class, because until the layout is set those
        // lookups find no view.
        setContentView(getLayoutId())
        // This call also sends the income request, so a new request goes out each time the
        // activity is created, including after a configuration change.
        setWalletAdapter()


        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.headerText).setText("Income & Other Wallets")
        findViewById<CircularProgress>(R.id.number_progress_bar).setTypeface("Roboto-Regular.ttf")
        findViewById<CircularProgress>(R.id.number_progress_bar)
            .setBackgroundColor(resources.getColor(R.color.grayHeader))
        findViewById<CircularProgress>(R.id.number_progress_bar)
            .setProgressColor(resources.getColor(R.color.colorPrimary))
        findViewById<CircularProgress>(R.id.number_progress_bar).setTextColor(Color.WHITE)
        findViewById<CircularProgress>(R.id.number_progress_bar).setBackgroundStrokeWidth(10)
        findViewById<CircularProgress>(R.id.number_progress_bar).setProgressStrokeWidth(25)
        findViewById<CircularProgress>(R.id.number_progress_bar).setRoundEdge(true)
        findViewById<CircularProgress>(R.id.number_progress_bar).setShadow(true)
        findViewById<CircularProgress>(R.id.number_progress_bar).setTextSize(30)
        // The gauge keeps this starting value of 50 until a successful reply with data replaces
        // it, and that reply sets 0 when its percentage is missing or unreadable.
        findViewById<CircularProgress>(R.id.number_progress_bar).setProgress(50)

    }

    /**
     * Builds the list with a LinearLayoutManager, which is vertical by default, and an
     * IncomeAdapter over the stored list with this activity as listener. It starts the report
     * request only after the adapter is attached.
     */
    private fun setWalletAdapter() {
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this@WalletActivity)
        findViewById<RecyclerView>(R.id.walletRecycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.walletRecycler).itemAnimator = DefaultItemAnimator()
        mWalletAdapter = IncomeAdapter(
            MySharedPreferences.getInstance(this@WalletActivity).getArrayList(),
            this
        )
        findViewById<RecyclerView>(R.id.walletRecycler).adapter = mWalletAdapter
        // With nested scrolling off, the list does not take part in nested scroll dispatch with an
        // enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.walletRecycler), false)
        getIncomeDetails()
    }

    /**
     * Shows the spinner, then enqueues getIncomeReport with a GenericRequest that holds the user
     * id stored under USER_ID in MySharedPreferences.
     */
    private fun getIncomeDetails() {
        findViewById<ContentLoadingProgressBar>(R.id.reportProgress).visibility = View.VISIBLE
        val apiService = RetrofitClient.getInstance()
        val request = GenericRequest(
            MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID)
        )
        // Both the client and the call are handled as nullable. If either is null, nothing is
        // enqueued and the spinner made visible above stays shown.
        val call: Call<Reportingresponse>? = apiService?.getIncomeReport(request)

        // On Android, Retrofit runs the request off the main thread and delivers both callbacks on
        // the main thread, so they can change views directly.
        call?.enqueue(object : Callback<Reportingresponse?> {
            // Called for any HTTP reply, error codes included; the isSuccessful check below
            // narrows it to 2xx codes.
            override fun onResponse(
                call: Call<Reportingresponse?>,
                response: Response<Reportingresponse?>
            ) {
                Log.i("Success", "Case")
                // The spinner is hidden before any check, so it goes away whatever the reply
                // holds.
                findViewById<ContentLoadingProgressBar>(R.id.reportProgress).visibility =
                    View.GONE
                if (response.isSuccessful) {
                    // This is a case-sensitive match. A null body or null status compares false,
                    // so nothing inside runs.
                    if (response.body()?.status.equals("success")) {
                        // When data is null, the entries, the gauge and the totals all stay
                        // unchanged.
                        if (response.body()?.data != null) {
                            // Each entry has three lines: the label, the currency string followed
                            // by the rounded amount, and the word wallet. A missing wallet object
                            // passes a null amount to roundOff.
                            incomeList.add(
                                "Referral Club" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(
                                            response.body()?.data?.referralclub?.amount
                                        ).toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "App watch" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.appwatch?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "Watch Growth" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.watchgrowth?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "Silver Club" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.silverclub?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "Gold Club" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.goldclub?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "Platinum Club" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.platinumclub?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            incomeList.add(
                                "Premiun Club" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.premiumclub?.amount)
                                            .toString() + "\n" + "wallet"
                            )

                            // Entries are appended in this fixed order, with the referral club
                            // first and multipurpose last.
                            incomeList.add(
                                "Multipurpose" + "\n" +
                                        getString(R.string.Rs) +
                                        CommonUtils.roundOff(response.body()?.data?.multipurposewallet?.amount)
                                            .toString() + "\n" + "wallet"
                            )


                            // the percentage text carries a "%" suffix that is cut off before parsing;
                            // a decimal one shows its whole part, a missing or unreadable one 0
                            findViewById<CircularProgress>(R.id.number_progress_bar).setProgress(
                                response.body()?.data?.benefitpercentage?.benefitPercentage.orEmpty().split(
                                    "%"
                                )[0].toFloatOrNull()?.toInt() ?: 0
                            )

                            // The totals are set after the percentage.
                            findViewById<TextView>(R.id.total_income_val).setText(
                                getString(R.string.Rs) + CommonUtils.roundOff(response.body()?.data?.totalwallet?.amount)
                                    .toString()
                            )

                            // The monthly benefit total goes to total_earn_val, while the wallet
                            // total above goes to total_income_val.
                            findViewById<TextView>(R.id.total_earn_val).setText(
                                getString(R.string.Rs) + CommonUtils.roundOff(
                                    response.body()?.data?.totalmonthlybenefit?.amount
                                ).toString()
                            )

                        }
                    }
                }
            }

            // Called when no HTTP reply arrived or the reply could not be converted. The gauge
            // keeps its starting value of 50, and the only other effect is a log line.
            override fun onFailure(call: Call<Reportingresponse?>, t: Throwable) {
                findViewById<ContentLoadingProgressBar>(R.id.reportProgress).visibility = View.GONE
                Log.i("Failed", "Case")
            }
        })
    }


    /**
     * Supplies the layout that onCreate inflates.
     */
    override fun getLayoutId(): Int
        = R.layout.income_report_fragment


    override fun onItemClick(title: String) {
    }

}
