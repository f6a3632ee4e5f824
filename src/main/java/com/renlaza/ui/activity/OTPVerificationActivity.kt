/*
 * Verifies a one-time code for the stored user, with a two-minute countdown that turns into a
 * resend link. onCreate starts the timer, which also wires the resend click and the pin completion
 * listener, and it shows part of the stored contact number. When pinLayout reports a complete
 * code, verifyOTP sends it with the user id and opens PackagePurchaseActivity on success. Once the
 * countdown ends, tapping the label calls resendOTP. The timer is held in a field so onDestroy can
 * cancel it.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.Toast

import com.mukesh.OnOtpCompletionListener
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.GenericResponse
import com.renlaza.model.user.OTPRequest
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences

import kotlinx.android.synthetic.main.activity_otp_view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OTPVerificationActivity : BaseActivity<BaseViewModel>() {
    private var time_in_milli_seconds :Long = 0
    private var isRunning:Boolean = false;
    /**
     * startTimer overwrites this with each new timer; onDestroy cancels whatever it holds.
     */
    private var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // 2 * 60 * 1000 = 120000 ms, so the label starts near 02:00 and counts down once a second.
        startTimer(2 * 60 * 1000)

        // Shows the four characters at indexes 6 to 9 of the stored contact after a fixed prefix,
        // so the stored value needs at least ten characters.
        otp_sub_text.setText("Enter the OTP sent to the mobile number +91xxxxxx"+MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.CONTACT).subSequence(6,10));
    }

    /**
     * Creates and starts the countdown, then attaches the resend and completion listeners;
     * onCreate calls it once.
     */
    private fun startTimer(timetoStart:Long){
        timer = object: CountDownTimer(timetoStart, 1000) {
            override fun onFinish() {
                if(otp_time_text != null){
                    // Replacing the countdown text with this underlined label is what lets the
                    // click handler act.
                    otp_time_text.setText(Html.fromHtml("<u>Resend OTP</u>"));
                }
                Toast.makeText(this@OTPVerificationActivity, "Time is", Toast.LENGTH_LONG).show()
            }

            override fun onTick(millisUntilFinished: Long) {

                if(otp_time_text != null){
                    // Whole seconds as minutes and seconds, so 90500 ms gives the label "01:30 Seconds
                    // remaining".
                    otp_time_text.setText(String.format("%02d:%02d", millisUntilFinished / 60000, millisUntilFinished / 1000 % 60)+" Seconds remaining");
                }

            }
        }.start()

        isRunning = true

        // Taps during the countdown do nothing, because the label shows the remaining time until
        // onFinish runs.
        otp_time_text?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                    // The label is a Spanned after the timer ends, so compare its plain text
                    if(otp_time_text.text.toString() == "Resend OTP") {
                        resendOTP(getOTPRequest())
                    }
            }
        })

        // Every completed pin sends a verify request with the current pinLayout text.
        pinLayout.setOtpCompletionListener(object : OnOtpCompletionListener {
            override fun onOtpCompleted(otp: String?) {
                verifyOTP(getOTPRequest())
            }


        })
    }
    /**
     * Builds the request from the stored user id, parsed to Int, and the digits in pinLayout at
     * call time.
     */
    private fun getOTPRequest() : OTPRequest {
        var otpRequest = OTPRequest()
        otpRequest.userId = MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID,"").toInt()
        otpRequest.otp = pinLayout.text.toString();
        return otpRequest
    }
    /**
     * On a success status it opens PackagePurchaseActivity and finishes this screen, so back does
     * not return here. Any other outcome hides loading and says why.
     */
    fun verifyOTP(otpRequest : OTPRequest) {
        showLoading()
        val retrofit = RetrofitClient.getInstance()
        val call =retrofit?.verifyOTP(otpRequest)

        call?.enqueue(object : Callback<GenericResponse?> {
            override fun onResponse(
                call: Call<GenericResponse?>, response: Response<GenericResponse?>
            ) {
                hideLoading()
                Log.i("Success", "Case")
                if (response.isSuccessful) {
                    if (response.body()?.status.equals("success")) {
                        Toast.makeText(this@OTPVerificationActivity, "OTP verified successfully", Toast.LENGTH_SHORT).show()
                        startActivity(Intent(this@OTPVerificationActivity, PackagePurchaseActivity::class.java))
                        finish()
                        return
                    }
                }
                // Reached for non-2xx replies or any non-success status; Retrofit gives a null
                // body for an error reply, so the generic message shows.
                Toast.makeText(this@OTPVerificationActivity, response.body()?.message ?: "Some error occurred", Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(call: Call<GenericResponse?>, t: Throwable) {
                Log.i("Failed", "Case")
                hideLoading()
                Toast.makeText(this@OTPVerificationActivity, "Some error occurred", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Sends only the stored user id in a GenericRequest; a success status gets a toast, and a
     * failure just hides loading.
     */
    fun resendOTP(otpRequest : OTPRequest) {
        showLoading()
        val retrofit = RetrofitClient.getInstance()
        val userId = MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID)
        val call =retrofit?.resendOTP(GenericRequest(userId))

        call?.enqueue(object : Callback<GenericResponse?> {
            override fun onResponse(
                call: Call<GenericResponse?>, response: Response<GenericResponse?>
            ) {
                hideLoading()
                Log.i("Success", "Case")
                if (response.isSuccessful) {
                    if (response.body()?.status.equals("success")) {
                        Toast.makeText(this@OTPVerificationActivity, "OTP sent successfully", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<GenericResponse?>, t: Throwable) {
                Log.i("Failed", "Case")
                hideLoading()
            }
        })
    }

    override fun getLayoutId(): Int
        = R.layout.activity_otp_view

    override fun onDestroy() {
        super.onDestroy()
        // Stops ticks and the finish toast from firing after the screen is gone.
        timer?.cancel()
    }
}
