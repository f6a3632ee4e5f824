/*
 * Gives each screen shared window styling, an offline dialog, a fragment helper, back-press
 * handling and an on-screen timer. onCreate builds the dialog and both receivers and registers the
 * screen receiver for the activity's whole life. onResume registers the connectivity receiver and
 * makes this screen its listener, and onPause unregisters it again. A disconnect shows the dialog
 * and a reconnect cancels it. startTime holds the moment counting began, or 0 while not counting,
 * and onBackPressed logs the elapsed time from it; subclasses supply getLayoutId.
 */
package com.renlaza.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renlaza.R
import com.renlaza.RenlaZaApp
import com.renlaza.utils.CommonUtils
import com.renlaza.utils.DateUtils
import com.renlaza.utils.NetworkChangeReceiver
import com.renlaza.utils.ScreenReceiver
import io.github.inflationx.viewpump.ViewPumpContextWrapper

/**
 * Screen base that registers screen on/off and connectivity receivers, shows a non-cancelable
 * offline dialog, and keeps startTime, which is zeroed on lock, pause and stop and restarted on
 * unlock and resume.
 */
abstract class BaseActivity<V : BaseViewModel> : AppCompatActivity(),
    NetworkChangeReceiver.ConnectivityReceiverListener {
    /**
     * Created in onCreate but registered only between onResume and onPause, so connectivity is
     * reported only while this screen is in front.
     */
    var mBReceiver: NetworkChangeReceiver? = null
    private var mViewModel: V? = null

    private var mProgressDialog: ProgressDialog? = null
    lateinit var alertDialogBuilder: AlertDialog.Builder
    private lateinit var alertDialog: AlertDialog
    /**
     * Set by the first back press on MainActivity and cleared again 2000 ms later, so a second
     * press exits only inside that window.
     */
    open var doubleBackToExitPressedOnce = false

    private var loginalertDialog: AlertDialog? = null
    /**
     * Receives true when the screen turns off and false when it turns on; when null, only
     * startTime changes.
     */
    var  timelistener: ((Boolean) -> Unit)? = null
    var screenReciever: ScreenReceiver? = null
    /**
     * Epoch milliseconds at which counting began, or 0 while paused, stopped or locked.
     */
    var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content extend over the navigation bar area with a translucent navigation bar while
        // the status bar stays opaque; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
        // statusBarColor, available from Lollipop, take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
            }
        }
        startTime = System.currentTimeMillis()


        // Must run before any connectivity callback, since alertDialog is lateinit and both
        // internetDialog and onNetworkConnectionChanged read it.
        initInternetPopup()
        mBReceiver = NetworkChangeReceiver()
        screenReciever = ScreenReceiver()
        val screenstateFilter = IntentFilter()
        screenstateFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenstateFilter.addAction(Intent.ACTION_SCREEN_ON)
        // Registered here rather than in onResume, so lock and unlock keep updating startTime
        // while the screen is paused; it is unregistered in onDestroy.
        registerReceiver(screenReciever, screenstateFilter)
        // Pause the time counter while the screen is off, restart it when it comes back on
        screenReciever!!.setListener { isLock ->

                if (isLock){
                    timelistener?.invoke(true)
                    startTime = 0L
                    Log.e("start","time zeroed")
                }
                else {
                    timelistener?.invoke(false)
                    startTime = System.currentTimeMillis()
                    Log.e("start","time restarted")
                }
        }

    }


    /**
     * Retry gets a null listener here and internetDialog sets the real handler after show, because
     * getButton returns null until the dialog has been shown; replacing the button's click
     * listener keeps the dialog open until a connection is found.
     */
    private fun initInternetPopup() {

        alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder
            .setTitle("")
            .setMessage("It seems you are offline, Please check your Internet connection.")
            .setCancelable(false)
            .setPositiveButton("Retry", null)

        alertDialog = alertDialogBuilder.create()
        alertDialog.setCanceledOnTouchOutside(false)

    }

    /**
     * method to hide keyboard
     */
    fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun hideLoading() {
        CommonUtils.hideLoadingDialog()
    }

    fun showLoading() {
        CommonUtils.showLoadingDialog(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping lets ViewPump apply the default font configured in RenlaZaApp; newBase must be
        // non-null.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }

    abstract fun getLayoutId(): Int

    override fun onPause() {
        super.onPause()
        startTime = 0L
        // The connectivity receiver is registered while the screen is resumed; unregistering one
        // that is not registered throws IllegalArgumentException, which is swallowed here.
        try {
            unregisterReceiver(mBReceiver)
        } catch (e: Exception) {

        }
    }

    /**
     * Called on the class, not on mBReceiver, and set again on every resume so the screen in front
     * handles connectivity changes.
     */
    override fun onResume() {
        super.onResume()
        hideKeyboard()
        startTime = System.currentTimeMillis()
        registerReceiver(mBReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        NetworkChangeReceiver.setConnectivityReceiverListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both calls share one try, so if the first throws, the second is skipped: the screen
        // receiver goes first, as the connectivity one is already unregistered at pause.
        try {
            unregisterReceiver(screenReciever)
            unregisterReceiver(mBReceiver)
        } catch (e: Exception) {

        }
    }

    /**
     * Called on each disconnect; it shows the dialog only if hidden, but replaces the Retry
     * handler every time.
     */
    private fun internetDialog() {
        if (!alertDialog.isShowing) {
            alertDialog.show()
        }
        val retryButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        retryButton.setTextColor(resources.getColor(R.color.colorPrimary))
        retryButton.setOnClickListener(View.OnClickListener {
            // Retry dismisses only when retryInternet finds a connected network; otherwise the
            // dialog stays up and can be pressed again.
            if(retryInternet(RenlaZaApp.provideContext())){
                alertDialog.dismiss()
            }
        })

    }

    /**
     * True only when an active network exists and is connected; false when there is no
     * ConnectivityManager or no active network.
     */
    fun retryInternet(mContext: Context): Boolean {
        if (mContext.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }
        return false
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (!isConnected) {
            internetDialog()
        } else {
            if (alertDialog.isShowing) {
                alertDialog.cancel()
            }
        }
    }

    /**
     * fragment must not be null or the !! throws NullPointerException; the transaction is not
     * added to the back stack, so onBackPressed does not pop it.
     */
    open fun addFragmentToActivity(manager: FragmentManager,
                              fragment: Fragment?, frameId: Int) {
        val transaction = manager.beginTransaction()
        transaction.add(frameId, fragment!!)
        transaction.commit()
    }

    override fun onBackPressed() {
        val manager: FragmentManager = supportFragmentManager
        if (manager.backStackEntryCount > 0) {
                // Logs the elapsed milliseconds, e.g. set at 1000 and back pressed at
                // 6000 gives 5000.
                Log.i("Time","Retained"+DateUtils.convertTime(System.currentTimeMillis() - startTime).toString())
            supportFragmentManager.popBackStack()
        } else {
            val className = localClassName
            // localClassName is matched by substring, so any class whose name contains
            // MainActivity gets the double-press exit: a press at 0 ms shows the toast, a press at
            // 1500 ms exits, and a press at 2500 ms would show the toast again.
            if (className.contains("MainActivity")) {
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed()
                    return
                }
                this.doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show()
                // Handler() binds to the current thread's looper, here the main thread, so the
                // reset runs there.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            } else {
                // startTime is reused to hold the elapsed time before the screen closes: started
                // at 1000 and back pressed at 6000 leaves 5000.
                startTime= System.currentTimeMillis() - startTime
                Log.i("Time","Retained from other actvitiy"+DateUtils.convertTime(startTime).toString())
                super.onBackPressed()
            }
        }
    }

    private fun getCurrentFragment(): Fragment? {
        val fragmentManager = supportFragmentManager
        val tag: String? = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            .name
        return fragmentManager.findFragmentByTag(tag)
    }

    override fun onStop() {
        super.onStop()
        // Zeroing here as well as in onPause keeps startTime at 0 while the screen is not visible,
        // until onResume restarts it.
        startTime = 0L
    }

}
