/*
 * Shows either one wallet's entries or the user's passbook, depending on whether the launching
 * intent carries a walletID extra. onCreate sends one of two Retrofit requests, both keyed by the
 * user ID stored in MySharedPreferences, and the callback stores the returned list, binds a list
 * adapter and redraws a line chart of the amounts. The two list fields and the companion
 * totalamount string are the shared state. setHeaderView fills totalamount from the stored wallet
 * balance, and the scroll listener shows it in a compact bar.
 */
package com.renlaza.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.passbook.DataItem
import com.renlaza.model.passbook.PassbookResponse
import com.renlaza.model.wallet.GetWalletRequest
import com.renlaza.model.wallet.GetWalletResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.adapter.PAdapterWalletData
import com.renlaza.ui.adapter.PAdapter_pass
import com.renlaza.utils.ItemClickListener
import com.renlaza.utils.MySharedPreferences
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PassbookActivity : BaseActivity<BaseViewModel>(), ItemClickListener {
    /**
     * Filled by getPassBookDetails and read by initchart; each response replaces it rather than
     * appending to it.
     */
    private var passbookList: ArrayList<DataItem> = ArrayList()
    /**
     * Filled by getWalletData when the walletID extra is present; it uses the wallet model's
     * DataItem, not the passbook one.
     */
    private var walletList: ArrayList<com.renlaza.model.wallet.DataItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        findViewById<TextView>(R.id.headerText).text = "Passbook"
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        // Only one of the two requests is sent per launch.
        if (intent.hasExtra("walletID")) {
            getWalletData()

        } else {
            getPassBookDetails()
        }
        findViewById<ImageView>(R.id.exiticon).visibility = View.GONE



        findViewById<RecyclerView>(R.id.passbookRecycler).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        findViewById<RecyclerView>(R.id.passbookRecycler).itemAnimator = DefaultItemAnimator()

        // Both lists still hold their initial empty contents here; the callbacks draw the chart
        // again once a list is filled.
        initchart()

        // Swap the header title for the compact balance bar once scrolled past the first child
        findViewById<NestedScrollView>(R.id.nestedscroll_id).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val view = findViewById<RelativeLayout>(R.id.scrollViewRootChild).getChildAt(0)
            // Compared against the height of the first child of the scroll content, so with a 300
            // px child the bar appears from scrollY 301 on.
            if (scrollY > view.height) {
                Log.e(TAG, "onScrollChange: ")
                findViewById<TextView>(R.id.headerText).visibility = View.GONE
                findViewById<LinearLayout>(R.id.price_show).visibility = View.VISIBLE
                // Reads the shared totalamount that setHeaderView fills during onCreate.
                findViewById<TextView>(R.id.un_amount).text = totalamount
                findViewById<TextView>(R.id.un_tool).text =
                    MySharedPreferences.getInstance(this)
                        .getString(MySharedPreferences.Key.FULL_NAME)


            } else {
                findViewById<TextView>(R.id.headerText).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.price_show).visibility = View.GONE
            }

        })
        // Fills totalamount and the balance text from the stored wallet balance.
        setHeaderView()

        findViewById<Button>(R.id.addToWallet).setOnClickListener {
            startActivity(Intent(this,AddWalletActivity::class.java))
        }
    }

    private fun getWalletData() {
        // If getInstance returns null, the safe calls skip the request and no callback runs, so
        // nothing is shown.
        val retrofitInterface = RetrofitClient.getInstance()
        val call = retrofitInterface?.getWalletData(
            GetWalletRequest(
                intent.getStringExtra("walletID"),
                MySharedPreferences.getInstance(this)
                    .getString(MySharedPreferences.Key.USER_ID)
            )
        )

        call?.enqueue(object : Callback<GetWalletResponse?> {
            override fun onResponse(
                call: Call<GetWalletResponse?>,
                response: Response<GetWalletResponse?>
            ) {
                Log.i("Success", "Case")
                // Only an HTTP success whose status is "success" returns early; every other
                // response falls through to the toast.
                if (response.isSuccessful) {
                    // A null body or status compares unequal through Kotlin's null-safe equals.
                    if (response.body()?.status.equals("success")) {
                        // A success status with null data hides the layout, as an empty list does.
                        if ((response.body()?.data?.size ?: 0) > 0) {
                            findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.VISIBLE
                            // Replacing the whole list means initchart plots only this response.
                            walletList = response.body()?.data!! as ArrayList<com.renlaza.model.wallet.DataItem>
                            // The size check above keeps get(0) in range.
                            Log.i("PAssboook", "" + walletList.get(0).amount)
                            findViewById<RecyclerView>(R.id.passbookRecycler).adapter =
                                PAdapterWalletData(walletList, this@PassbookActivity)
                            // Redraws the chart now that walletList holds the entries.
                            initchart()
                        } else {
                            findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.GONE
                        }
                        Log.e(TAG, "onResponse size is %%%" + passbookList.size)
                        return
                    }
                }
                Toast.makeText(
                    this@PassbookActivity,
                    "No data available",
                    Toast.LENGTH_LONG
                )
                    .show()
            }

            // Network failures are logged and told to the user.
            override fun onFailure(call: Call<GetWalletResponse?>, t: Throwable) {
                Log.i("Failed", "Case")
                Toast.makeText(this@PassbookActivity, "Failed to read data", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun setHeaderView() {
        // If reading the preference or setting the view throws, the stack trace is printed and
        // totalamount keeps its previous value.
        try {
            totalamount =
                resources?.getString(R.string.Rs) + MySharedPreferences.getInstance(this).getString(
                    MySharedPreferences.Key.WALLET_BALANCE
                )
            findViewById<TextView>(R.id.totalBalanceVal).text = totalamount
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getPassBookDetails() {
        val retrofitInterface = RetrofitClient.getInstance()
        val call = retrofitInterface?.getPassbook(
            GenericRequest(
                MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID)
            )
        )

        call?.enqueue(object : Callback<PassbookResponse?> {
            override fun onResponse(
                call: Call<PassbookResponse?>,
                response: Response<PassbookResponse?>
            ) {
                Log.i("Success", "Case")
                if (response.isSuccessful) {
                    // Unlike getWalletData, a failed or non-success response ends here silently,
                    // with no toast.
                    if (response.body()?.status.equals("success")) {
                        if ((response.body()?.data?.size ?: 0) > 0) {
                            findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.VISIBLE
                            passbookList =
                                response.body()?.data!! as ArrayList<DataItem>
                            // Reversed in place before binding, so the adapter and the chart both
                            // see the server order flipped; the log below reads the last element,
                            // which was the first one returned.
                            passbookList.reverse()
                            Log.i("PAssboook", "" + passbookList.get(passbookList.size - 1).pAmount)
                            findViewById<RecyclerView>(R.id.passbookRecycler).adapter =
                                PAdapter_pass(passbookList, this@PassbookActivity)
                            initchart()
                        } else {
                            findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.GONE
                        }
                        Log.e(TAG, "onResponse size is %%%" + passbookList.size)
                    }
                }
            }

            override fun onFailure(call: Call<PassbookResponse?>, t: Throwable) {
                Log.i("Failed", "Case")
                Toast.makeText(this@PassbookActivity, "Failed to read data", Toast.LENGTH_LONG).show()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_passbook
    }

    /**
     * Rebuilds the chart data on each call: one Entry per list element, with the index as x and
     * the amount as y, so amounts 100 and 50 give points (0, 100) and (1, 50); an empty list gives
     * a data set with no entries.
     */
    private fun initchart() {
        val entries: ArrayList<Entry> = ArrayList()
        Log.e(TAG, "initchart: this is initchart enter")
        // The same check as in onCreate picks which list is plotted, so the other list is never
        // read here.
        if (intent.hasExtra("walletID")) {
            for (index in walletList.indices) {
                val value = walletList.get(index).amount.toFloat()
                entries.add(Entry(index.toFloat(), value));
            }
        } else {
            for (index in passbookList.indices) {
                val value = passbookList.get(index).pAmount.toFloat()
                entries.add(Entry(index.toFloat(), value))
                Log.e(TAG, "initchart: 23")
            }
        }
        Log.i(TAG, "---> %% " + entries.size)
        val datavalue = LineDataSet(entries, "amount")
        datavalue.setDrawValues(false)
        datavalue.setDrawFilled(true)
        datavalue.lineWidth = 3f
        datavalue.fillColor = Color.parseColor("#f8b238")

        findViewById<LineChart>(R.id.Linechart).getAxisLeft().setDrawGridLines(false);
        findViewById<LineChart>(R.id.Linechart).getXAxis().setDrawGridLines(false);

        findViewById<LineChart>(R.id.Linechart).data = LineData(datavalue)
        val axisRight = findViewById<LineChart>(R.id.Linechart).axisRight
        axisRight.isEnabled = false
        val xAxis = findViewById<LineChart>(R.id.Linechart).xAxis
        // The x axis is capped at 20.1, so with index-based x values only indices 0 to 20 lie
        // within its range.
        xAxis.axisMaximum = 20.1f
        findViewById<LineChart>(R.id.Linechart).setTouchEnabled(true)
        findViewById<LineChart>(R.id.Linechart).setPinchZoom(true)
        val description = findViewById<LineChart>(R.id.Linechart).description
        description.setText("Days")
        findViewById<LineChart>(R.id.Linechart).setNoDataText("No Data To Show")
        // Animates the line along x over 1800 ms, and each call to initchart replays it.
        findViewById<LineChart>(R.id.Linechart).animateX(1800, Easing.EaseInExpo)
    }

    /**
     * Row click callback from either adapter; it only logs.
     */
    override fun onItemClick(pos: Int) {
        Log.i("Test", "Data")
    }

    /**
     * Kept in the companion object, so the value is shared by all instances and outlives each
     * activity.
     */
    companion object {
        var totalamount = "0"
    }

    /**
     * Declared after the methods but initialized at construction, so it is set before onCreate
     * uses it.
     */
    val TAG: String = PassbookActivity::class.java.simpleName
}
