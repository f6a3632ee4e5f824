/*
 * Shows the user's notifications in an expandable list fetched from the server. onCreate sets the
 * header and back button, then calls getNotificationsList. That method shows loading and posts the
 * stored user id. On a success reply it either fills the RecyclerView with an
 * ExpandableItemAdapter or shows the noAlerts view when the list is empty. The activity passes
 * itself to the adapter as the ItemClickListener, so taps arrive at onItemClick.
 */
package com.renlaza.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.GenericRequest
import com.renlaza.model.notification.DataItem
import com.renlaza.model.notification.NotificationResponse
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.ExpandableItemAdapter
import com.renlaza.utils.ItemClickListener
import com.renlaza.utils.MySharedPreferences

import kotlinx.android.synthetic.main.activity_notification.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationActivity : BaseActivity<BaseViewModel>(),ItemClickListener {

    /**
     * Starts empty and is replaced by the server's list on a non-empty success reply; the adapter
     * is built on this list.
     */
    private var notificationListArray: ArrayList<DataItem> = ArrayList<DataItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        headerText.setText("Notifications")

        back.setOnClickListener(object: View.OnClickListener {

            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        headerText.setText("Notifications")
        getNotificationsList()
    }

    /**
     * Any reply, good or bad, hides loading first, so the spinner never outlives the request.
     */
    private fun getNotificationsList(){
        showLoading()
        val retrofit = RetrofitClient.getInstance()
        val userId = MySharedPreferences.getInstance(this).getString(MySharedPreferences.Key.USER_ID)
        val call =retrofit?.getNotifications(GenericRequest(userId))

        call?.enqueue(object : Callback<NotificationResponse?> {
            override fun onResponse(
                call: Call<NotificationResponse?>, response: Response<NotificationResponse?>
            ) {
                hideLoading()
                Log.i("Success", "Case")
                if (response.isSuccessful) {
                    // A reply with any other status leaves both views as they were laid out.
                    if (response.body()?.status.equals("success")) {
                        if(response.body()?.data!!.size > 0){
                            noAlerts.visibility = View.GONE
                            notificationList.visibility = View.VISIBLE

                            // The server's list is cast to ArrayList before it is handed to the
                            // adapter.
                            notificationListArray = response.body()?.data!! as ArrayList<DataItem>
                            val notificationLayoutManager = LinearLayoutManager(this@NotificationActivity)
                            notificationList.layoutManager = notificationLayoutManager;
                            // The adapter gets the same layout manager set on the list, plus this
                            // activity for item clicks.
                            notificationList.adapter = ExpandableItemAdapter(notificationListArray,notificationLayoutManager,this@NotificationActivity)

                        }else{
                            noAlerts.visibility = View.VISIBLE
                            notificationList.visibility = View.GONE

                        }
                    }
                }
            }

            // A network failure only hides loading; neither the list nor noAlerts is shown.
            override fun onFailure(call: Call<NotificationResponse?>, t: Throwable) {
                Log.i("Failed", "Case")
                hideLoading()
            }
        })
    }

    override fun getLayoutId(): Int
        = R.layout.activity_notification

    override fun onItemClick(pos: Int) {
        Log.e("cicked","Notification");
    }
}
