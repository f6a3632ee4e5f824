/*
 * Runs the main screen: a navigation drawer whose menu items swap fragments into one container and
 * switch a shared toolbar between a home mode and a secondary mode. On creation it wires the
 * drawer and toolbar buttons, asks for location permission, shows the home fragment and starts an
 * asynchronous profile request that fills the profile and package views. Once location is granted,
 * the coordinates are stored, reverse-geocoded into a "locality, country" string, and sent with
 * device details to the server. visibilitytool and visibilitygonetool set the two toolbar modes,
 * and onBackPressed puts back home mode whenever it unwinds the back stack.
 */
package com.renlaza.ui.activity

import android.Manifest
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.google.android.material.navigation.NavigationView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.GenericResponse
import com.renlaza.model.device.DeviceInfoRequest
import com.renlaza.model.profile.ProfileResponse
import com.renlaza.remote.ApiInterface
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.fragment.PassbookFragment
import com.renlaza.ui.fragment.QuizFragment
import com.renlaza.ui.fragment.TimeSpentFragment
import com.renlaza.ui.fragment.TransferAmountFragment
import com.renlaza.ui.home.HomeFragment
import com.renlaza.ui.home.ProfileFragment
import com.renlaza.ui.slideshow.WebGameFragment
import com.renlaza.utils.CommonUtils
import com.renlaza.utils.DateUtils
import com.renlaza.utils.GPSTracker
import com.renlaza.utils.MySharedPreferences

import java.io.IOException
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own drawer item listener, so every menu tap arrives in
 * onNavigationItemSelected.
 */
class MainActivityDrawer : BaseActivity<BaseViewModel>(), NavigationView.OnNavigationItemSelectedListener {
   /**
    * Declared in the base class; set back to false on each resume.
    */
   override var doubleBackToExitPressedOnce: Boolean =false
    private lateinit var drawer: DrawerLayout
    /**
     * These stay 0.0 until all location permissions are granted and GPSTracker is read;
     * getCurrentLoc geocodes whatever they hold at that moment.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * The coordinates are joined with a comma, e.g. 12.5 and 77.25 give "12.5,77.25", and the
     * result is saved under the LATLNG preference key.
     */
    var latLngStr = ""
    /**
     * Created once in onCreate and reused on every timespent selection; its arguments bundle is
     * replaced each time.
     */
    lateinit var timeSpentFragment: TimeSpentFragment

    companion object {
        /**
         * Shared by all instances; holds the last "locality, countryName" found, and stays empty
         * if geocoding never finds an address.
         */
        var userLocation = ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main__drawer
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main__drawer)

        // onNavigationItemSelected, onBackPressed and the menu button all use this drawer
        // reference.
        drawer = findViewById<DrawerLayout>(R.id.home_drawer)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        settoolbar()

        // A null back-stack name keeps home off the back stack, so back from home goes straight to
        // the default handling.
        openFragment(HomeFragment(), null)

        // With home checked, tapping home again is skipped in onNavigationItemSelected rather than
        // replacing the fragment.
        navigationView.setCheckedItem(R.id.home_nav);


        // The request is enqueued, and its callback fills the profile and package views later.
        getProfile()
        timeSpentFragment = TimeSpentFragment()

    }

    fun settoolbar() {
        // The permission request starts from here, so it runs on every call to settoolbar,
        // including the one in onCreate.
        checkLocationPermission()
        val startbtn: AppCompatImageView = findViewById(R.id.top_menubtn)
        startbtn.setOnClickListener {
            drawer.openDrawer(Gravity.LEFT)
        }
        val backbtn: AppCompatImageView = findViewById(R.id.top_backbtn)
        backbtn.setOnClickListener {
            onBackPressed()
        }
        val tuticon: ImageView = findViewById(R.id.tutorial_icon_home)
        tuticon.setOnClickListener {
            // openYoutubeVideo takes the id from the text after '=' in this URL.
            openYoutubeVideo("https://www.youtube.com/watch?v=FsB14Gc6PlE")
        }
        val notiicon: ImageView = findViewById(R.id.noti_icon_home)
        notiicon.setOnClickListener {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        val name: TextView = findViewById(R.id.name)
        name.text = "Renlaza"
    }

    /**
     * Asks for coarse and fine location together; only when both are granted does the listener
     * read the position, store and geocode it, and register the device.
     */
    private fun checkLocationPermission() {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {

                    if (report.areAllPermissionsGranted()) {
                        // The fix is copied into the activity fields because getCurrentLoc reads
                        // latitude and longitude from there.
                        var gpsTracker = GPSTracker(this@MainActivityDrawer)

                        this@MainActivityDrawer.latitude = gpsTracker.getLatitude()
                        this@MainActivityDrawer.longitude = gpsTracker.getLongitude()
                        latLngStr = latitude.toString() + "," + longitude.toString()
                        MySharedPreferences.getInstance(this@MainActivityDrawer).put(
                            MySharedPreferences.Key.LATLNG,
                            latLngStr
                        )
                        // Geocoding declares IOException; the catch only logs, so the device
                        // registration below still runs when the lookup fails.
                        try {

                            getCurrentLoc()
                        } catch (e: Exception) {
                            Log.e("MainActivity", e.message)
                        }

                        // Registration sends the stored USER_ID and FIRE_TOKEN values with the
                        // device id, and the type is always the literal "Android".
                        val uId=MySharedPreferences.getInstance(this@MainActivityDrawer).getString(MySharedPreferences.Key.USER_ID)
                        val fireToken= MySharedPreferences.getInstance(this@MainActivityDrawer).getString(MySharedPreferences.Key.FIRE_TOKEN)
                        val device= CommonUtils.getDeviceId(this@MainActivityDrawer)
                        val deviceType="Android"
                       addDeviceInfo(DeviceInfoRequest(uId,fireToken,device,deviceType))
                    }else if (!report.isAnyPermissionPermanentlyDenied) {
                        // Keep asking until location access is granted or refused for good
                        checkLocationPermission()
                    }

                }

                // The body is empty, so no rationale is shown and the token is neither continued
                // nor cancelled.
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                }
            }).check();
    }


    /**
     * Reverse-geocodes the current coordinates to at most one address. If one is found, the result
     * is "locality, countryName", which is also stored under the LOCATION key. If none is found,
     * the earlier userLocation comes back unchanged, and on a first run that value is empty.
     */
    @Throws(IOException::class)
    fun getCurrentLoc(): String {
        val geoCoder = Geocoder(this@MainActivityDrawer, Locale.getDefault())
        val addressList =
            geoCoder.getFromLocation(latitude, longitude, 1)
        if (addressList.isNotEmpty()) {
            Log.i("Location", "Data" + addressList!![0].locality + ", " + addressList!![0].countryName)
            userLocation = addressList!![0].locality + ", " + addressList!![0].countryName
            MySharedPreferences.getInstance(this@MainActivityDrawer)
                .put(MySharedPreferences.Key.LOCATION, userLocation)
            // Reads the stored value back only for logging, with userLocation as the default.
            Log.i("Location", "Data" + MySharedPreferences.getInstance(this@MainActivityDrawer).getString(MySharedPreferences.Key.LOCATION,userLocation))
        }
        return userLocation
    }
    /**
     * Every branch ends by closing the drawer and returning true, so the tapped item shows as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.home_nav -> {
                val navigationView = findViewById<NavigationView>(R.id.nav_view)

                // Home is replaced and the toolbar reset only when home is not already the checked
                // item.
                if(!navigationView.menu.findItem(R.id.home_nav).isChecked) {
                    visibilitytool("Renlaza")
                    openFragment(HomeFragment(), null)
                }
            }
            R.id.myaccount_nav -> {
                visibilitygonetool("Account")
                openFragment(ProfileFragment(),ProfileFragment::class.java.name)
            }
            R.id.passbook -> {
                visibilitygonetool("passbook")
                // Passbook also hides the whole main toolbar; onBackPressed shows it again when it
                // pops the back stack.
                val mainToolbar: RelativeLayout = findViewById(R.id.main_toolbar)
                mainToolbar.visibility = View.GONE
                openFragment(PassbookFragment(), PassbookFragment::class.java.name)
            }
            R.id.timespent -> {
                visibilitygonetool("Your Activity")
                Log.e("MMillis","seconds"+(System.currentTimeMillis()-startTime).toString())
                // This is the elapsed time in milliseconds, and a startTime of 0 or less gives 0;
                // e.g. startTime 1000 with the clock at 61000 gives 60000.
                var timeSpent = if (startTime > 0) {
                    System.currentTimeMillis() - startTime
                } else {
                    0L
                }
                val bundle = Bundle()
                bundle.putLong("time", timeSpent)
                timeSpentFragment.arguments = bundle
                openFragment(timeSpentFragment, TimeSpentFragment::class.java.name)

            }
            // Logout opens no fragment, but the drawer is still closed below.
            R.id.logout -> {
                CommonUtils.logOut(this)
            }
            R.id.quiz_nav -> {
                visibilitygonetool("Quiz")
                openFragment(QuizFragment(), QuizFragment::class.java.name)

            }
            R.id.wallet -> {
                visibilitygonetool("Wallet")
                openFragment(IncomeReportFragment(), IncomeReportFragment::class.java.name)

            }
            R.id.transferAmount -> {
                // This item reuses the "Wallet" header of the wallet item.
                visibilitygonetool("Wallet")
                openFragment(TransferAmountFragment(), TransferAmountFragment::class.java.name)


            }
            R.id.webGame -> {
                visibilitygonetool("WebGame")
                openFragment(WebGameFragment(), WebGameFragment::class.java.name)
            }
            else -> {
              // Unlisted items fall back to home without changing the toolbar mode or adding to
              // the back stack.
              openFragment(HomeFragment(), null)
            }
        }

        drawer.closeDrawer(GravityCompat.START)

        return true
    }

    /**
     * Replaces the main container's content in a single committed transaction. A non-null
     * backStateName puts the transaction on the back stack under that name, so back can undo it;
     * null leaves nothing for back to pop.
     */
    fun openFragment(fragment: Fragment, backStateName: String?) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        if (backStateName != null) {
            transaction.addToBackStack(backStateName)
        }
        transaction.hide(HomeFragment())
        transaction.replace(com.tokmeapp.R.id.main_layout, fragment)
        transaction.commit()
    }
    override fun onResume() {
        super.onResume()
        // Cleared on every resume so any back-press state held before pausing does not carry over.
        doubleBackToExitPressedOnce=false
    }
    override fun onBackPressed() {
        Log.e("MainActivityDrawer","onBackPressed: ")

        // An open drawer is closed, and that is all the press does; toolbar and checked item are
        // restored only when something is on the back stack.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return
        } else {
            // A non-empty back stack means a non-home item was opened, so the toolbar is made
            // visible, switched to home mode, and home is marked checked again.
            if (supportFragmentManager.backStackEntryCount > 0) {
                val mainToolbar: RelativeLayout = findViewById(R.id.main_toolbar)
                if (mainToolbar.visibility == View.GONE) {
                    mainToolbar.visibility = View.VISIBLE
                }
                supportFragmentManager.popBackStack(HomeFragment().id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                visibilitytool("Renlaza")
                findViewById<NavigationView>(R.id.nav_view).setCheckedItem(R.id.home_nav);

            }
        }
        // Default back handling still runs after the home mode is restored, and also when the back
        // stack is empty.
        super.onBackPressed()
    }
    /**
     * Posts device details asynchronously. A response counts as saved only if it is an HTTP
     * success with body status "success". Any other response shows "Info not saved", and a network
     * failure shows the throwable's message.
     */
    fun addDeviceInfo(request: DeviceInfoRequest) {

        val service: ApiInterface? = RetrofitClient.getInstance()
        service?.addDeviceInfo(request)?.enqueue(object : Callback<GenericResponse> {
            override fun onFailure(call: Call<GenericResponse>, t: Throwable) {
                Log.i("Failed", "Case")
                Toast.makeText(this@MainActivityDrawer, t.message, Toast.LENGTH_SHORT).show()
            }
            override fun onResponse(
                call: Call<GenericResponse>,
                response: Response<GenericResponse>
            ) {
                Log.i("Success", "Case")
                if (response.isSuccessful) {
                    if (response.body()?.status == "success") {
                        Log.i("Saved successfully","done")
                        return
                    }
                }
                Toast.makeText(this@MainActivityDrawer, "Info not saved", Toast.LENGTH_SHORT).show()
            }
        })

    }
    /**
     * Loads the profile for the stored USERNAME. Unlike addDeviceInfo, this call requires a client
     * instance rather than skipping when it is null.
     */
    private fun getProfile() {

        val service: ApiInterface? = RetrofitClient.getInstance()
        val userName= MySharedPreferences.getInstance(this@MainActivityDrawer).getString(MySharedPreferences.Key.USERNAME)
        service!!.getProfile(
            GenericRequest("",userName)
        ).enqueue(
            object : Callback<ProfileResponse> {
                override fun onFailure(call: Call<ProfileResponse>, t: Throwable) {
                    Toast.makeText(this@MainActivityDrawer, "Failed to read data", Toast.LENGTH_LONG).show()
                }
                override fun onResponse(
                    call: Call<ProfileResponse>,
                    response: Response<ProfileResponse>
                ) {
                    if (response.isSuccessful) {
                        if (response.body()?.status == "success") {
                            // The full name comes from the first entry of data, and the package
                            // title comes from the body's package.
                            findViewById<TextView>(R.id.userName).text=response.body()?.data?.get(0)?.fullName
                            findViewById<TextView>(R.id.currentPkg).text=response.body()?.`package`?.title
                            // With a package, the purchase and expiry dates are shown and
                            // PAYMENT_DONE is set to "1"; without one, the package detail layout
                            // is hidden.
                            if (response.body()?.`package`!=null) {
                                // The activeDate is converted from "yyyy-MM-dd HH:mm:ss" to "dd
                                // MMM, yyyy HH:mm a" for display.
                                findViewById<TextView>(R.id.purchasedt).text = "Purchased Date: " + DateUtils.parseDateToddMMyyyy(response.body()?.`package`?.activeDate!!, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy HH:mm a")
                                findViewById<TextView>(R.id.expireDt).text = "Expiry Date: " + getExpiryDate(response.body()?.`package`?.activeDate!!)
                                findViewById<TextView>(R.id.currentPkg).text = response.body()?.`package`?.title
                                MySharedPreferences.getInstance(this@MainActivityDrawer).put(MySharedPreferences.Key.PAYMENT_DONE,"1")
                            }else{
                                findViewById<LinearLayout>(R.id.pkgDetailLayput).visibility=View.GONE
                            }

                        }
                    }
                }
            }
        )

    }

    /**
     * Adds one calendar year to the parsed purchase date, and uses the current time as the base if
     * parsing gives null. The returned Date is shown through its own string form.
     */
    private fun getExpiryDate(purchasedt: String): Any {
        var calendar= Calendar.getInstance()
        DateUtils.getDateFromString(purchasedt)?.also { calendar.time = it }
        calendar.add(Calendar.YEAR,1)
        return calendar.time
    }

    /**
     * Secondary-mode toolbar: sets the title and shows only the back button, hiding the
     * notification, tutorial and menu buttons.
     */
    fun visibilitygonetool(header: String) {
        val name: TextView = findViewById(R.id.name)
        name.text = header
        val noti: ImageView = findViewById(R.id.noti_icon_home)
        noti.visibility = View.GONE
        val backbtn: AppCompatImageView = findViewById(R.id.top_backbtn)
        backbtn.visibility = View.VISIBLE
        val tuticon: ImageView = findViewById(R.id.tutorial_icon_home)
        tuticon.visibility = View.GONE
        val menu: AppCompatImageView = findViewById(R.id.top_menubtn)
        menu.visibility = View.GONE
    }

    /**
     * Home-mode toolbar, the mirror of visibilitygonetool: it hides back and shows the
     * notification, tutorial and menu buttons.
     */
    fun visibilitytool(header: String) {


        val name: TextView = findViewById(R.id.name)
        name.text = header
        val noti: ImageView = findViewById(R.id.noti_icon_home)
        noti.visibility = View.VISIBLE
        val backbtn: AppCompatImageView = findViewById(R.id.top_backbtn)
        backbtn.visibility = View.GONE
        val tuticon: ImageView = findViewById(R.id.tutorial_icon_home)
        tuticon.visibility = View.VISIBLE
        val menu: AppCompatImageView = findViewById(R.id.top_menubtn)
        menu.visibility = View.VISIBLE

    }
    /**
     * The video id is the text between the first and second '=', e.g. "watch?v=abc" gives "abc". A
     * string with no '=' has no second part, so indexing it throws IndexOutOfBoundsException.
     */
    fun openYoutubeVideo(v:String){
        val intent=Intent(this,YoutubeActivity::class.java)
        val ytId=v.split("=")
        intent.putExtra("video_id",ytId[1])
        startActivity(intent)
    }
}
