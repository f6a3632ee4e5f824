/*
 * Runs a login screen that offers an email and password form, Google sign-in, a Facebook button, a
 * sign-up link, a web login link and a forgot-password dialog. The form and the Google route both
 * end in login(), which sends a LoginRequest through RetrofitClient and, on a "success" status,
 * saves user fields to MySharedPreferences and opens MainActivityDrawer. Google sign-in leaves the
 * screen through signIn() and comes back through onActivityResult, which passes the result to
 * handleSignInResult; that method keeps the account so getGmailLoginRequest can read its email.
 * ForgotDialog creates the shared dialog field that forgotPwd later dismisses, so forgotPwd can
 * only run once the dialog exists.
 */
package com.renlaza.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.GenericResponse
import com.renlaza.model.login.LoginResponse
import com.renlaza.model.user.LoginRequest
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.activity.MainActivityDrawer
import com.renlaza.ui.activity.SignUpActivity
import com.renlaza.ui.activity.WebActivity
import com.renlaza.utils.MySharedPreferences
import kotlinx.android.synthetic.main.activity_login.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BaseActivity<BaseViewModel>() {
    private var mGoogleSignInClient: GoogleSignInClient? = null
    /**
     * Request code that tags the Google sign-in launch so onActivityResult can tell its result
     * apart from the Facebook SDK's results.
     */
    private val RC_SIGN_IN : Int = 111
    var task: Task<GoogleSignInAccount>? = null
    var account: GoogleSignInAccount? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Assigned by ForgotDialog and dismissed by forgotPwd on success, so it is initialized before
     * forgotPwd's callback reads it.
     */
    private lateinit var dialog: Dialog

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    private val EMAIL = "email"
    val TAG: String = LoginActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flags are set before the layout is inflated.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(getLayoutId())
        // Initializes the Facebook SDK before the CallbackManager is created and LoginManager is
        // used further down.
        FacebookSdk.sdkInitialize(applicationContext)
        Log.e(TAG, "onCreate: data--->"+EMAIL + " " + listOf(EMAIL))
        if (listOf(EMAIL).isEmpty()) {
            login_button.setPermissions(listOf(EMAIL))
        }
        forgotText.setOnClickListener {
            ForgotDialog()
        }
        callbackManager = CallbackManager.Factory.create()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)

            .requestEmail()

            .build()

// Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        GoogleSignIn.getLastSignedInAccount(this)
        sign_in_button.setOnClickListener {
            signIn()
        }
        fb.setOnClickListener {
            // The visible fb view forwards its click to the Facebook login_button, whose result
            // comes back through callbackManager in onActivityResult.
            login_button.performClick()
        }
        signupText.setOnClickListener {
            startActivity(Intent(this, SignUpActivity::class.java))
            // Finishing here removes the login screen from the back stack, so going back from
            // sign-up does not return to it.
            finish()
        }
        loginBttn.setOnClickListener {
            val loginRequest = getLoginRequest()
            // A null request means validation failed and a toast is already shown, so no call is
            // sent.
            if (loginRequest!=null)
            login(loginRequest)
        }
        loginWebText.setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).putExtra("flag", "https://webapp.example/login"))

        }
        // Only onSuccess reacts, with a toast. Cancel and error do nothing.
        LoginManager.getInstance().registerCallback(callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Toast.makeText(this@LoginActivity,"Facebook Login successful",Toast.LENGTH_LONG).show()
                }

                override fun onCancel() {
                }

                override fun onError(exception: FacebookException) {
                }

            })
    }

    /**
     * Shared by the form and Google routes. Each callback calls hideLoading, which pairs with the
     * showLoading in getLoginRequest.
     */
    fun login(loginRequest: LoginRequest){
        val call = RetrofitClient.getInstance()?.login(loginRequest)
        call?.enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                Log.i("Failed", "Case")
                hideLoading()
                Toast.makeText(this@LoginActivity,"Some error occurred",Toast.LENGTH_SHORT).show()

            }
            override fun onResponse(
                call: Call<LoginResponse>,
                response: Response<LoginResponse>
            ) {
                hideLoading()
                Log.i("Success", "Case")
                // Kotlin's nullable equals returns false for a null body or status, so a missing
                // body falls to the error branch.
                if (response.isSuccessful && response.body()?.status.equals("success")) {
                    Toast.makeText(this@LoginActivity,"Logged in successfully",Toast.LENGTH_SHORT).show()
                    // Each field from the body is stored under its own key. A null package or data
                    // object stores null for those keys.
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.PKGDATE, response.body()?.`package`?.title)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.USERNAME, response.body()?.data?.username)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.PAYMENT_DONE, response.body()?.data?.paidStatus)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.EMAIL, response.body()?.data?.email)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.CONTACT, response.body()?.data?.phone)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.USER_ID, response.body()?.data?.id)
                    MySharedPreferences.getInstance(this@LoginActivity).put(MySharedPreferences.Key.FULL_NAME, response.body()?.data?.fullName)

                    startActivity(Intent(this@LoginActivity, MainActivityDrawer::class.java))
                    // Finishing means the main screen cannot navigate back to this login screen.
                    finish()
                } else {
                    Toast.makeText(
                        this@LoginActivity,
                        response.body()?.errors ?: "Some error occurred",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        })

    }

    fun getLoginRequest():LoginRequest?{
        if (validate()) {
            // The loading indicator is shown only once validation passes, right before login() is
            // called with the request.
            showLoading()
            return LoginRequest(
                "${pwdField.text.toString()}",

                "", "", "${emailField.text.toString()}", ""
            )
        } else {
            return null
        }
    }
    private fun validate(): Boolean {
        // Email is checked before password, so when both are empty only the username toast
        // appears.
        if (emailField.text.toString().length == 0) {
            Toast.makeText(this, "Username can't be blank", Toast.LENGTH_SHORT).show()
            return false
        }
        else if (pwdField.text.toString().length == 0) {
            Toast.makeText(this, "Password can't be blank", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
    private fun signIn() {
        val signInIntent = mGoogleSignInClient?.getSignInIntent()
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to the Facebook CallbackManager first so its registered callback
        // fires. Only results tagged with RC_SIGN_IN then take the Google path.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }

    }

    /**
     * Reads the account that handleSignInResult stored. It is only called after that assignment
     * succeeds.
     */
    private fun getGmailLoginRequest():LoginRequest{
        return LoginRequest(
           "", "", account?.email!!, "", "google"
        )
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>?) {
        try {
            // getResult throws ApiException when sign-in failed, which skips the toast and the
            // backend call and only logs the status code.
            account = completedTask?.getResult(ApiException::class.java)
            Toast.makeText(
                this,
                account?.displayName + " Login successful", Toast.LENGTH_LONG
            ).show()
            login(getGmailLoginRequest())
        } catch (e: ApiException) {
            Log.w(TAG, "signInResult:failed code=${e.statusCode}")
        }



    }

    private fun forgotPwd(uname : String){
        showLoading()
        RetrofitClient.getInstance()?.forgotPassword(GenericRequest("",uname))
            ?.enqueue(object : Callback<GenericResponse>{
                override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                    hideLoading()
                    Toast.makeText(this@LoginActivity,"Some error occurred",Toast.LENGTH_SHORT).show()

                }

                override fun onResponse(
                    call: Call<GenericResponse>,
                    response: Response<GenericResponse>
                ) {
                    hideLoading()
                    // A null body or status also counts as failure. The dialog stays open on
                    // failure so the user can retry.
                    if (response.body()?.status != "success") {
                        Toast.makeText(this@LoginActivity,response.body()?.message ?: "Some error occurred",Toast.LENGTH_SHORT).show()
                        return
                    }
                    Toast.makeText(this@LoginActivity,"Password reset link sent to your registered mobile number.",Toast.LENGTH_SHORT).show()
                    // The dialog closes only after a "success" status.
                    dialog.dismiss()
                }

            })
    }

    private fun ForgotDialog() {
        dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_forgot_pwd)
        val username = dialog.findViewById<EditText>(R.id.username)
        dialog.findViewById<Button>(R.id.submitBttn).setOnClickListener {

            // The empty check runs on untrimmed text, so input made only of spaces passes and is
            // sent as an empty string after the trim.
            if (username.text.toString().length == 0) {
                Toast.makeText(this, "Please enter your username", Toast.LENGTH_LONG).show()
            } else {
                forgotPwd(username.text.toString().trim())
            }

        }
        dialog.show()
    }

}
