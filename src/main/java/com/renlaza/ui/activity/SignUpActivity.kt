/*
 * Registers a new user from a sign-up form and then opens OTP verification. On open it asks the
 * Play install-referrer service for the install referrer and may prefill the referral field with
 * it. A button press runs validation and builds the request through getSignUpRequest, which also
 * shows the loading dialog, then signup sends it and hides the dialog in either callback. On a
 * "success" status it writes the entered contact details and the returned user data into
 * MySharedPreferences before moving on. The form fields are read twice: once to build the request,
 * and again after the response for the stored email and contact.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.user.SignUpRequest
import com.renlaza.model.user.SignUpResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.utils.MySharedPreferences
import kotlinx.android.synthetic.main.activity_sign_up.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpActivity : BaseActivity<BaseViewModel>() {
    /**
     * Set in onCreate and read again inside the listener callbacks, so it stays nullable and every
     * use goes through a safe call.
     */
    var mReferrerClient: InstallReferrerClient? = null
    var otpVal: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_up)
        // A null request means validation failed and a toast has already been shown, so nothing is
        // sent.
        signinBttn.setOnClickListener {
            val signupRequest = getSignUpRequest()
            if (signupRequest != null) {
                signup(signupRequest)

            }

        }

        mReferrerClient = InstallReferrerClient.newBuilder(this).build()

        // The connection is asynchronous, so the prefill can land after the user has started
        // typing and replace what they entered.
        mReferrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerServiceDisconnected() {

            }

            // Only OK is handled. Any other code leaves the referral field as the user typed it,
            // and closes the connection.
            override fun onInstallReferrerSetupFinished(responseCode: Int) {

                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        val response: ReferrerDetails
                        try {
                            // getInstallReferrer can throw once the service drops; the catch below
                            // only logs it, and the connection is still closed afterwards.
                            response = mReferrerClient?.getInstallReferrer()!!
                            val referrerUrl = response.installReferrer
                            // Only a plain referral code (not a campaign URL) is copied into the field
                            if (!referrerUrl!!.contains("utm_source")) {

                                referralField.setText("" + referrerUrl)
                            }

                        } catch (e: Exception) {

                            e.printStackTrace();
                        }
                        // Reached whether or not reading the referrer succeeded, because the catch
                        // does not return or rethrow.
                        mReferrerClient?.endConnection();

                    }
                    else -> mReferrerClient?.endConnection()
                }
            }
        })


    }

    /**
     * Returns null when validate() fails. Otherwise it shows the loading dialog here, before any
     * network call, so a non-null result must go to signup, whose callbacks hide it. An empty
     * referral field sends the fixed default code, while typed text such as "ABC12" is sent as it
     * is. fullname is always sent empty.
     */
    fun getSignUpRequest(): SignUpRequest? {
        if (validate()) {

            val referralCode: String = if (referralField.text.length == 0) {
                "RENLAZA46388"
            } else {
                referralField.text.toString()
            }

            showLoading()
            return SignUpRequest(
                password = pwdField.text.toString(),
                referral_code = referralCode,
                mobile = mobileField.text.toString(),
                email = emailField.text.toString(),
                username = unameField.text.toString(),
                fullname = ""
            )
        }
        return null
    }

    /**
     * Checks email, password, mobile and username in that order and stops at the first empty one.
     * Only length zero fails, so a field holding just spaces passes.
     */
    private fun validate(): Boolean {
        if (emailField.text.toString().length == 0) {
            Toast.makeText(this, "Email can't be blank", Toast.LENGTH_SHORT).show()
            return false
        } else if (pwdField.text.toString().length == 0) {
            Toast.makeText(this, "Password can't be blank", Toast.LENGTH_SHORT).show()
            return false
        } else if (mobileField.text.toString().length == 0) {
            Toast.makeText(this, "Mobile can't be blank", Toast.LENGTH_SHORT).show()
            return false
        } else if (unameField.text.toString().length == 0) {
            Toast.makeText(this, "Username can't be blank", Toast.LENGTH_SHORT).show()
            return false
        } else
            return true
    }

    /**
     * Posts the request asynchronously; both callbacks hide the loading dialog that
     * getSignUpRequest showed.
     */
    fun signup(signRequest: SignUpRequest) {
        RetrofitClient.getInstance()
            ?.signUp(signRequest)
            ?.enqueue(object : Callback<SignUpResponse> {
                override fun onFailure(call: Call<SignUpResponse>, t: Throwable) {

                    Log.i("Failed", "Case");
                    hideLoading()
                    // The toast shows the throwable's message, for example a connection error's
                    // text.
                    Toast.makeText(this@SignUpActivity, t.message, Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<SignUpResponse>,
                    response: Response<SignUpResponse>
                ) {
                    hideLoading()
                    Log.i("Success", "Case")
                    if (response.isSuccessful) {
                        // The comparison is case-sensitive, and a null body or status yields
                        // false, so those cases go to the toast branch.
                        if (response.body()?.status.equals("success")) {
                            // PKGDATE is cleared to an empty string. Email and contact come from
                            // the trimmed form fields, and the remaining keys come from the first
                            // element of the response's data list.
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(MySharedPreferences.Key.PKGDATE, "")
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(MySharedPreferences.Key.EMAIL, emailField.text.toString().trim())
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.CONTACT,
                                    mobileField.text.toString().trim()
                                )
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.USERNAME,
                                    response.body()?.data?.get(0)?.username
                                )
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.PAYMENT_DONE,
                                    response.body()?.data?.get(0)?.paidStatus
                                )
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(MySharedPreferences.Key.USER_ID, response.body()?.data?.get(0)?.id)
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.FULL_NAME,
                                    response.body()?.data?.get(0)?.fullName
                                )
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.USER_ID,
                                    response.body()?.data?.get(0)?.id
                                )
                            MySharedPreferences
                                .getInstance(this@SignUpActivity)
                                .put(
                                    MySharedPreferences.Key.FULL_NAME,
                                    response.body()?.data?.get(0)?.fullName
                                )
                            // finish() takes the sign-up screen off the back stack, so going back
                            // from OTP verification does not reopen the form.
                            startActivity(Intent(this@SignUpActivity, OTPVerificationActivity::class.java))
                            finish()

                        } else {
                            Toast.makeText(this@SignUpActivity, response.body()?.message, Toast.LENGTH_SHORT)
                                .show()

                        }
                    } else {
                        Toast.makeText(this@SignUpActivity, response.body()?.message, Toast.LENGTH_SHORT)
                            .show()

                    }
                }

            })
    }
}
