/*
 * Shows a wallet passbook screen: a header with the stored wallet balance, a list of passbook
 * entries and a line chart of their amounts. onViewCreated wires the back and add-to-wallet
 * buttons, draws the chart, fills the header and then starts the network request. The response
 * callback replaces passbookList, sets the list adapter and redraws the chart from that same list.
 * passbookList is the state shared between the response handler and initchart, and totalAmount
 * carries the formatted balance from setHeaderView to the scroll listener. Scrolling past the
 * first child of the scroll content swaps the large header title for a compact row with the
 * balance and name.
 */
package com.renlaza.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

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
import com.renlaza.base.BaseFragment
import com.renlaza.model.GenericRequest
import com.renlaza.model.passbook.DataItem
import com.renlaza.model.passbook.PassbookResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.adapter.PAdapter_pass
import com.renlaza.utils.ItemClickListener
import com.renlaza.utils.MySharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PassbookFragment : BaseFragment(), ItemClickListener {
    /**
     * totalAmount lives in the companion, so every PassbookFragment instance shares it. setHeaderView
     * writes it and the scroll listener reads it for the compact header.
     */
    companion object {
        var totalAmount: String = "0"
    }

    lateinit var mScrollView: NestedScrollView

    /**
     * Starts empty and is replaced, not appended to, by each successful non-empty response;
     * initchart reads it to build the chart points.
     */
    private var passbookList: ArrayList<DataItem> = ArrayList<DataItem>()
    val TAG: String = PassbookFragment::class.java.simpleName
    override fun getLayoutId(): Int {
        return R.layout.fragment_passbook
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            activity?.onBackPressed()
        }
        requireView().findViewById<Button>(R.id.addToWallet).setOnClickListener {
            startActivity(Intent(context, AddWalletActivity::class.java))
        }
        requireView().findViewById<RecyclerView>(R.id.passbookRecycler).addItemDecoration(DividerItemDecoration(requireActivity(),DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.passbookRecycler).itemAnimator = DefaultItemAnimator()
        // initchart first draws the still empty passbookList; getPassBookDetails draws it again
        // once the list is filled.
        initchart()
        setHeaderView()
        getPassBookDetails()



        // The listener looks up its views on every scroll event. Once scrollY passes the height of
        // the first child under scrollViewRootChild, the title hides and the price_show row
        // appears with the cached totalAmount and the stored full name. For example, with a 300px
        // first child, scrollY 301 shows the compact row and scrollY 300 shows the title again.
        view.findViewById<NestedScrollView>(R.id.nestedscroll_id).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val scrollViewRootChild = view.findViewById<RelativeLayout>(R.id.scrollViewRootChild);
            val firstChildView = scrollViewRootChild.getChildAt(0)
            if (scrollY > firstChildView.height) {
                Log.e(TAG, "onScrollChange: ")
                requireView().findViewById<TextView>(R.id.headerText).visibility = View.GONE
                (requireView().findViewById<LinearLayout>(R.id.price_show)).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.un_amount).text = totalAmount
                requireView().findViewById<TextView>(R.id.un_tool).text =
                    MySharedPreferences.getInstance(requireActivity()).getString(MySharedPreferences.Key.FULL_NAME)
            } else {
                requireView().findViewById<TextView>(R.id.headerText).visibility = View.VISIBLE
                (requireView().findViewById<LinearLayout>(R.id.price_show)).visibility = View.GONE
            }
        })

    }




    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    private fun setHeaderView() {
       try {
           // The text is the R.string.Rs string with the stored WALLET_BALANCE appended, and it is
           // written to the shared totalAmount before the balance view. Any exception in the block
           // is printed and ignored, so the balance view may keep its previous text.
           totalAmount = resources.getString(R.string.Rs) + MySharedPreferences.getInstance(requireActivity())
               .getString(MySharedPreferences.Key.WALLET_BALANCE)
           requireView().findViewById<TextView>(R.id.totalBalanceVal).text = totalAmount
       }catch (e: Exception){
           e.printStackTrace()
       }
    }

    private fun getPassBookDetails() {
        // hideProgress runs on network failure and on every response.
        showProgress()
        // The request carries only the stored USER_ID. If getInstance returns null, no call is
        // made.
        RetrofitClient.getInstance()?.getPassbook(
            GenericRequest(
                MySharedPreferences.getInstance(requireActivity()).getString(MySharedPreferences.Key.USER_ID)
            )
        )?.enqueue(object : Callback<PassbookResponse> {
            override fun onFailure(call: Call<PassbookResponse>, t: Throwable) {
                hideProgress()
                Log.i("Failed", "Case")
            }

            override fun onResponse(call: Call<PassbookResponse>, response: Response<PassbookResponse>) {
                Log.i("Success", "Case")
                hideProgress()
                // An answer after the screen is gone has nothing to show.
                if (view == null) return
                // A non-2xx response, a null body or a status other than the exact text success
                // leaves the list, the layout and the chart as they were.
                if (response.isSuccessful) {
                    if (response.body()?.status.equals("success")) {
                        // A success response with no data list counts as an empty one.
                        val size = response.body()?.data?.size ?: 0
                        if (size > 0) {
                            requireView().findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.VISIBLE
                            passbookList = response.body()?.data!! as ArrayList<DataItem>
                            // The list is reversed in place, so the entry that came first in the
                            // response ends up last and is plotted at the highest x index. For
                            // example, response order A, B, C becomes C, B, A, with A at x = 2.
                            passbookList.reverse()
                            Log.i("PAssboook","${passbookList.get(passbookList.size-1).pAmount}")
                            requireView().findViewById<RecyclerView>(R.id.passbookRecycler).adapter =
                                activity?.let { PAdapter_pass(passbookList, it) }
                            initchart()
                        } else {
                            // An empty or missing data list hides the passbook layout. It leaves
                            // passbookList and the chart with whatever an earlier response put
                            // there.
                            requireView().findViewById<LinearLayout>(R.id.passbookLayout).visibility = View.GONE

                        }
                        Log.e(TAG, "onResponse size is %%%" + passbookList.size)
                    }
                }
            }

        })
    }

    //********************chart ***************//
    private fun initchart() {
        val dataVals = ArrayList<Entry>()
        Log.e(TAG, "initchart: this is initchart enter")
        Log.e(TAG, "initchart:****" + passbookList.size)

        // Each entry becomes one point, with its list index as x and pAmount as y. Amounts 100, 50
        // and 20 give the points (0,100), (1,50) and (2,20).
        for (i in 0 until passbookList.size){
            val amount = passbookList[i].pAmount.toFloat()
            dataVals.add(Entry(i.toFloat(), amount))
            Log.e(TAG, "initchart: 23")
        }
        Log.i(TAG, "---> %% " + dataVals.size)

        // All points go into one data set labelled amount, drawn as a filled line without
        // per-point value labels.
        val dataSet = LineDataSet(dataVals, "amount")
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        dataSet.lineWidth = 3f
        dataSet.fillColor = Color.parseColor("#f8b238")

        requireView().findViewById<LineChart>(R.id.Linechart).axisLeft.setDrawGridLines(false)
        requireView().findViewById<LineChart>(R.id.Linechart).xAxis.setDrawGridLines(false)

        requireView().findViewById<LineChart>(R.id.Linechart).data = LineData(dataSet)
        requireView().findViewById<LineChart>(R.id.Linechart).axisRight.isEnabled = false
        // The end of the x axis is fixed at 20.1 whatever the number of entries, while the minimum
        // is left to the chart.
        requireView().findViewById<LineChart>(R.id.Linechart).xAxis.axisMaximum = 20.1f
        requireView().findViewById<LineChart>(R.id.Linechart).setTouchEnabled(true)
        requireView().findViewById<LineChart>(R.id.Linechart).setPinchZoom(true)
        requireView().findViewById<LineChart>(R.id.Linechart).description.text = "Days"
        requireView().findViewById<LineChart>(R.id.Linechart).setNoDataText("No Data To Show")
        // Every call replaces the chart data and replays an 1800 ms reveal along the x axis. The
        // chart therefore animates once for the empty list and again after the response.
        requireView().findViewById<LineChart>(R.id.Linechart).animateX(1800, Easing.EaseInExpo)

    }

    /**
     * Required by ItemClickListener; a click only logs.
     */
    override fun onItemClick(pos: Int) {
        Log.i("Test", "Data")
    }

    override fun onStart() {
        super.onStart()
    }
}
