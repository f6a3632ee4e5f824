package com.renlaza.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.renlaza.R
import com.renlaza.base.BaseFragment
import com.renlaza.model.GenericRequest
import com.renlaza.model.report.Reportingresponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.IncomeAdapter
import com.renlaza.ui.fragment.PassbookActivity
import com.renlaza.utils.CommonUtils
import com.renlaza.utils.IncomeItemClickListener
import com.renlaza.utils.MySharedPreferences

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.income_report_fragment.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class IncomeReportFragment: BaseFragment(),IncomeItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.income_report_fragment
    }

    private var walletId:String ?="";
    private var datainput: ArrayList<String> = ArrayList<String>()
    private val TAG = IncomeReportFragment::class.java.name

    var df = DecimalFormat("#0.00");

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.income_report_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setWalletAdapter()




        requireView().number_progress_bar.setTypeface("Roboto-Regular.ttf")
        requireView().number_progress_bar.setBackgroundColor(resources.getColor(R.color.grayHeader))
        requireView().number_progress_bar.setProgressColor(resources.getColor(R.color.colorPrimary))
        requireView().number_progress_bar.setTextColor(Color.BLACK)
        requireView().number_progress_bar.setBackgroundStrokeWidth(10)
        requireView().number_progress_bar.setProgressStrokeWidth(10)
        requireView().number_progress_bar.setRoundEdge(true)
        requireView().number_progress_bar.setShadow(true)
        requireView().number_progress_bar.setTextSize(40)
        requireView().number_progress_bar.textAlignment = View.TEXT_ALIGNMENT_CENTER

    }





    // Maps each wallet label to the wallet id passed on to the passbook screen
    private val walletIDMap = HashMap<String, String>()

    private fun setWalletAdapter() {
        getIncomeDetails()

        val mLayoutManager = LinearLayoutManager(requireContext())
        requireView().walletRecycler.layoutManager = mLayoutManager
        requireView().walletRecycler.itemAnimator = DefaultItemAnimator()
        val sharedPreference =  MySharedPreferences.getInstance(requireContext())


        sharedPreference.getArrayList()
        Log.e(TAG, "setWalletAdapter: " )
        requireView().walletRecycler.adapter = IncomeAdapter(datainput, this)
    }

    override fun onItemClick(title: String) {
        Log.i(TAG, "Test" + title);
        walletId = walletIDMap.get(title)

        startPassbookFragment()


    }

    private fun startPassbookFragment() {
        if (walletId?.isNotEmpty()!!) {

            activity?.let {
                it.startActivity(
                    Intent(it, PassbookActivity::class.java)
                        .putExtra("walletID", walletId)
                )
            }

        }
    }

    private fun getIncomeDetails() {

        requireView().reportProgress.visibility = View.VISIBLE
        val apiInterface = RetrofitClient.getInstance()
        apiInterface?.getIncomeReport(
           GenericRequest(
                MySharedPreferences.getInstance(activity)
                        .getString(MySharedPreferences.Key.USER_ID)
            )
           )?.enqueue(object : Callback<Reportingresponse> {
                override fun onFailure(call: Call<Reportingresponse>, t: Throwable) {
                  if (view == null) return
                  requireView().reportProgress.visibility = View.GONE
                    Log.i("Failed","Case")
                    Toast.makeText(requireContext(), "Failed to read data", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(
                    call: Call<Reportingresponse>,
                    response: Response<Reportingresponse>
                ) {
                    Log.i("Success","Case")
                    // An answer after the screen is gone has nothing to show.
                    if (view == null) return
                    requireView().reportProgress.visibility = View.GONE
                    if (response.isSuccessful) {
                        if (response.body()?.status.equals("success")) {
                          if(response.body()?.data!= null) {
                              // The fragment and its list outlive the view, so a view made again
                              // lists each wallet once.
                              datainput.clear()
                              Log.i("****$$$", "onResponse:this true it's means ");
                              Log.i("****$$$", "${CommonUtils.roundOff(response.body()?.data?.referralclub?.amount)} ");



                              datainput.add("Referral Club\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.referralclub?.amount))+"\n"+"wallet")
                              walletIDMap.put("Referral Club","2")
                              datainput.add("App watch\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.appwatch?.amount))+"\n"+"wallet")
                              walletIDMap.put("App watch","3")
                              datainput.add("Watch Growth\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.watchgrowth?.amount))+"\n"+"wallet")
                              walletIDMap.put("Watch Growth","29")
                              datainput.add("Silver Club\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.silverclub?.amount))+"\n"+"wallet")
                              walletIDMap.put("Silver Club","19")
                              datainput.add("Gold Club\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.goldclub?.amount))+"\n"+"wallet")
                              walletIDMap.put("Gold Club","33")
                              datainput.add("Platinum Club\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.platinumclub?.amount))+"\n"+"wallet")
                              walletIDMap.put("Platinum Club","34")
                              datainput.add("Premiun Club\n"+getString(R.string.Rs)+df.format(CommonUtils.roundOff(response.body()?.data?.premiumclub?.amount)) +"\n"+"wallet")
                              walletIDMap.put("Premiun Club","32")
                              // Benefit percentage arrives as text like "40%"; keep the number before the sign,
                              // its whole part if decimal, 0 if missing or unreadable
                              requireView().number_progress_bar.setProgress(
                                  response.body()?.data?.benefitpercentage?.benefitPercentage.orEmpty().split("%")[0].toFloatOrNull()?.toInt() ?: 0)


                              requireView().walletRecycler.adapter?.notifyDataSetChanged()

                              // total_income_val
                              requireView().total_income_val.text =
                                  getString(R.string.Rs) + df.format(
                                      ((response.body()?.data?.premiumclub?.amount?.toFloat()!!) +
                                              (response.body()?.data?.platinumclub?.amount?.toFloat()!!) +
                                              (response.body()?.data?.goldclub?.amount?.toFloat()!!) +
                                              (response.body()?.data?.silverclub?.amount?.toFloat()!!) +
                                              (response.body()?.data?.watchgrowth?.amount?.toFloat()!!) +
                                              (response.body()?.data?.appwatch?.amount?.toFloat()!!) +
                                              (response.body()?.data?.referralclub?.amount?.toFloat()!!)
                                              )
                                  )

                              requireView().total_earn_val.text =
                                  getString(R.string.Rs) + df.format(CommonUtils.roundOff(response.body()?.data?.totalmonthlybenefit?.amount))
                          }
                        }
                    }
                }
            })
    }

}
