/*
 * onCreateView inflates the layout named by getLayoutId. onViewCreated then shows the session
 * time, gives the list its layout manager and starts getDailyTime. That request sends the stored
 * user id, shows the progress dialog before it and hides it in both callbacks. On success it
 * flattens each day's entries into a single list for a new DailyTimeSpendAdapter.
 */
package com.renlaza.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.base.BaseFragment
import com.renlaza.model.GenericRequest
import com.renlaza.model.activity.TimeDetailsItem
import com.renlaza.model.activity.TimeSpendDailyResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.DailyTimeSpendAdapter
import com.renlaza.utils.DateUtils
import com.renlaza.utils.MySharedPreferences

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * "Your Activity" in the drawer: this session's time from the Long argument "time" (ms) and the
 * user's time spent per day.
 */
class TimeSpentFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_spent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No arguments, or no "time" key, gives 0 ms.
        view.findViewById<TextView>(R.id.sessionTimeVal).text =
            DateUtils.convertTime(arguments?.getLong("time") ?: 0L)
        // The layout manager is set here so the response only has to attach an adapter.
        view.findViewById<RecyclerView>(R.id.dailyTimeList).layoutManager = LinearLayoutManager(requireContext())
        getDailyTime()
    }

    private fun getDailyTime() {
        showProgress()
        RetrofitClient.getInstance()?.spendtimedaily(
            GenericRequest(MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USER_ID))
        )?.enqueue(object : Callback<TimeSpendDailyResponse> {
            override fun onFailure(call: Call<TimeSpendDailyResponse>, t: Throwable) {
                // On failure the list stays empty, and the user sees no message.
                hideProgress()
                Log.i("Failed", "Case")
            }

            override fun onResponse(call: Call<TimeSpendDailyResponse>, response: Response<TimeSpendDailyResponse>) {
                // The dialog is hidden before the view check, so it is closed even when the screen
                // is already gone.
                hideProgress()
                Log.i("Success", "Case")
                // An answer after the screen is gone has nothing to show.
                if (view == null) return
                if (response.isSuccessful && response.body()?.status.equals("success")) {
                    // Days with 2 and 3 entries give 5 rows in day order; null data or null
                    // timeDetails count as empty.
                    val days = ArrayList<TimeDetailsItem>(response.body()?.data.orEmpty().flatMap { it.timeDetails.orEmpty() })
                    requireView().findViewById<RecyclerView>(R.id.dailyTimeList).adapter = DailyTimeSpendAdapter(days, requireContext())
                }
            }
        })
    }
}
