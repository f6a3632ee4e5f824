package com.renlaza.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renlaza.RenlaZaApp

/**
 * One preferences file for the session. Every value is stored as a String.
 */
class MySharedPreferences private constructor(private val context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("renlaza_prefs", Context.MODE_PRIVATE)

    enum class Key {
        FIRE_TOKEN, WALLET_BALANCE, USER_ID, USERNAME, FULL_NAME, EMAIL, LOCATION, CONTACT, PKGDATE,
        PAYMENT_DONE, LATLNG, QUIZ_DONE
    }

    fun getString(key: Key): String = getString(key, "")

    fun getString(key: Key, default: String): String = prefs.getString(key.name, default) ?: default

    fun getFloat(key: Key): Float = getString(key).toFloatOrNull() ?: 0f

    fun put(key: Key, value: String?) {
        prefs.edit().putString(key.name, value).apply()
    }

    /** The wallet summary lines, kept as one JSON array. */
    fun setArrayList(list: ArrayList<String>) {
        prefs.edit().putString(WALLET_LIST, Gson().toJson(list)).apply()
    }

    fun getArrayList(): ArrayList<String> {
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(prefs.getString(WALLET_LIST, "[]"), type)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val WALLET_LIST = "WALLET_LIST"
        private var instance: MySharedPreferences? = null

        /** Without a context the application's is used; a new application gets a new instance. */
        fun getInstance(context: Context? = null): MySharedPreferences {
            val app = (context ?: RenlaZaApp.provideContext()).applicationContext
            if (instance?.context != app) {
                instance = MySharedPreferences(app)
            }
            return instance!!
        }
    }
}
