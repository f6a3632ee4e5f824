/*
 * Reads every phone entry from the device contacts provider when the service is started, skips
 * entries already in the list, and publishes the result twice: on the app-wide RenlaZaApp instance
 * for in-process readers, and as a Gson JSON string under the "contacts" key of the default shared
 * preferences. The application context captured in onCreate is what the later preference lookup
 * uses, so onCreate must have run before getContact.
 */
package com.renlaza.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.preference.PreferenceManager
import android.provider.ContactsContract
import android.util.Log
import com.google.gson.Gson
import com.renlaza.RenlaZaApp
import com.renlaza.ui.activity.TransferAmount.models.SingleContact_data

class ContactService : Service() {

    private var contactList: ArrayList<SingleContact_data> = ArrayList()
    var ctx: Context?=null
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        ctx = applicationContext
    }

    override fun onStart(intent: Intent?, startId: Int) {
        getContact()
    }

    private fun getContact() {
        // Each start rebuilds the list from scratch, so a second start replaces the earlier result
        // rather than adding to it.
        contactList = ArrayList()

        val cursor = contentResolver?.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)
        while (cursor!!.count > 0 && cursor.moveToNext()) {
            val name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
            val number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            Log.e("TransferAmountFragement", "getContact: $number ===>1")
            // Whether two rows count as the same depends on how SingleContact_data defines
            // equality; each check scans the whole list built so far.
            if (!contactList.contains(SingleContact_data(name, number)))
                contactList.add(SingleContact_data(name, number))
        }

        cursor.close()
        RenlaZaApp.instance?.contactData = contactList
        Log.e("Service","getContact: "+ RenlaZaApp.instance?.contactData?.size)

        //save in shared Preference
        val gson = Gson()
        val json = gson.toJson(contactList)
        val MyPref = PreferenceManager.getDefaultSharedPreferences(ctx)
        // The JSON under "contacts" is the persisted copy and outlives the process, unlike the
        // field set on RenlaZaApp above.
        MyPref.edit().putString("contacts",json).commit()
        Log.e("Saved","getContact: "+MyPref.getString("contacts",""))

    }
}
