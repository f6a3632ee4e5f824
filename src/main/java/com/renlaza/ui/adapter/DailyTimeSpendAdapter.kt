/*
 * Lists daily time-spent records, one row per TimeDetailsItem, inflated from timespendlistlayout.
 * Each row shows the record's date, reformatted through DateUtils, and its spendTime string
 * unchanged. The item count is the size of timedateList.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.model.activity.TimeDetailsItem
import com.renlaza.utils.DateUtils

import java.util.ArrayList

class DailyTimeSpendAdapter(
    var timedateList: java.util.ArrayList<TimeDetailsItem>,
    var context: Context
) : RecyclerView.Adapter<DailyTimeSpendAdapter.CustomeTimeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomeTimeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.timespendlistlayout, parent, false)

        return CustomeTimeViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomeTimeViewHolder, position: Int) {
        // Passes the stored date together with its input pattern yyyy-MM-dd and the display
        // pattern dd MMM, yyyy, and shows whatever DateUtils returns.
        holder.spenddate.text = DateUtils.parseDateToddMMyyyy(
            timedateList.get(position).date, "yyyy-MM-dd", "dd MMM, yyyy"
        )
        holder.spendtime.text = timedateList.get(position).spendTime
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return timedateList.size
    }

    inner class CustomeTimeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var spenddate: TextView = view.findViewById(R.id.datetimespend)
        var spendtime: TextView = view.findViewById(R.id.timespendtime)
    }
}
