package com.renlaza.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** Rewrites date from inputPattern to outputPattern; null if it does not parse. */
    fun parseDateToddMMyyyy(date: String, inputPattern: String, outputPattern: String): String? {
        return try {
            val parsed = SimpleDateFormat(inputPattern, Locale.getDefault()).parse(date)
            SimpleDateFormat(outputPattern, Locale.getDefault()).format(parsed!!)
        } catch (e: ParseException) {
            null
        }
    }

    /** Parses the server form "yyyy-MM-dd HH:mm:ss"; null if it does not parse. */
    fun getDateFromString(date: String): Date? {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** Elapsed milliseconds as "HH:mm:ss", e.g. 3723000 gives "01:02:03". */
    fun convertTime(millis: Long): String {
        return String.format(
            Locale.US, "%02d:%02d:%02d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60
        )
    }
}
