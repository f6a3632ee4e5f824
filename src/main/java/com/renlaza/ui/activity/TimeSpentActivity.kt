/*
 * Shows the user's activity totals (time spent, points earned, points lost and today's time),
 * fetched by user id from preferences. The fetch runs when the screen opens and once more three
 * minutes later through a Handler, and onDestroy cancels that pending run. The screen also starts
 * a wave animation, loads two banner ads and has a button that opens a games page in WebActivity.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.activity.TimeSpentActivityResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import com.renlaza.utils.WaveHelper
import kotlinx.android.synthetic.main.activity_time_spent.*
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeSpentActivity : BaseActivity<BaseViewModel>() {
    private var waveCalc = 0
    private lateinit var mWaveHelper: WaveHelper
    /**
     * Created during construction on the main thread, so posted runnables run on the main looper.
     */
    private val handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initializeView()

        // Reload the activity data once, three minutes after opening, unless the screen is gone
        handler.
        postDelayed(object :Runnable {

            // This runs on the main thread, as the request shows the loading dialog. The user id
            // is read from preferences when it fires.
            override fun run() {
                getSpendActivity(
                    GenericRequest(
                        MySharedPreferences.getInstance(this@TimeSpentActivity)
                            .getString(
                                MySharedPreferences.Key.USER_ID
                            )
                    )
                )
            }
        },    180000 )




    }

    /**
     * Sets up the static parts of the screen, then starts the first data fetch right away, so the
     * delayed task in onCreate is the second fetch.
     */
    private fun initializeView() {
        headerText.text="Your Activity"
        exiticon.visibility=View.GONE
        // The wave gets a 4-pixel border in the primary color, and the helper then starts its
        // animation.
        wave.setBorder(4, resources.getColor(R.color.colorPrimary))
        mWaveHelper = WaveHelper(wave)
        mWaveHelper.start()

        val mAdView = AdView(this)
        mAdView.adSize = AdSize.BANNER
        mAdView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val mAdView2 = AdView(this)
        mAdView2.adSize = AdSize.BANNER
        mAdView2.adUnitId = "ca-app-pub-0000000000000000/1111111111"
        // A single AdRequest is built and used for both banners, which are added to adLayout in
        // order, first banner on top.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView2.loadAd(adRequest)
        adLayout.addView(mAdView)
        adLayout.addView(mAdView2)


        earnmore.setOnClickListener {


            startActivity(
                Intent(
                    this@TimeSpentActivity,
                    WebActivity::class.java
                ).putExtra("url", "http://www.studio.example/games/")
            )

        }
        getSpendActivity(
            GenericRequest(
                MySharedPreferences.getInstance(this@TimeSpentActivity).getString(
                    MySharedPreferences.Key.USER_ID
                )
            )
        )

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_time_spent
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every pending callback and message, so the three-minute reload
        // cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows the loading dialog before the request is queued, and each callback hides it. A failure
     * is only logged, and the text views keep whatever they showed before.
     */
    fun getSpendActivity(genericRequest: GenericRequest) {
        showLoading()
        RetrofitClient.getInstance()
            ?.spendActivityTime(genericRequest)
            ?.enqueue(object : Callback<TimeSpentActivityResponse> {
                override fun onFailure(call: Call<TimeSpentActivityResponse>, t: Throwable) {

                    Log.i("Failed", "Case");
                    hideLoading()
                }

                override fun onResponse(
                    call: Call<TimeSpentActivityResponse>,
                    response: Response<TimeSpentActivityResponse>
                ) {
                    hideLoading()
                    Log.i("Success", "Case")
                    if (response.isSuccessful) {
                        // A non-2xx response or a non-"success" status leaves the four values
                        // unchanged.
                        if (response.body()?.status.equals("success")) {

                            // For a null value, Kotlin's toString() on a nullable shows the text
                            // "null".
                            timespntval.text  = response.body()?.data?.totalSpendTime.toString()
                            points_pntval.text  = response.body()?.data?.totalPoints.toString()
                            today_val.text  = response.body()?.data?.todaySpendTime.toString()
                            pointslostval.text  = response.body()?.data?.totalLostPoints.toString()

                        }
                    }
                }

            })
    }
}
