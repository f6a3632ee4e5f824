/*
 * Shows past transfers in a RecyclerView, one row per DataItem, and lets the user repeat a
 * transfer or narrow the list by name. The adapter keeps two references. historyDataItem is what
 * the rows draw from. unfilteredHistory holds the list given at construction and feeds every
 * filter pass. The Filter builds a new list off the UI thread, and publishResults swaps it into
 * historyDataItem before redrawing. A row's repeat button hands that item's username, id and
 * eamount to the RepeatOnclickListener.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.ui.activity.TransferAmount.inteface.RepeatOnclickListener
import com.renlaza.ui.activity.TransferAmount.models.transfer.DataItem
import com.renlaza.utils.DateUtils
import de.hdodenhof.circleimageview.CircleImageView

class TransferHistoryAdapter(var historyDataItem:List<DataItem>?, RepeatOnclick: RepeatOnclickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),Filterable {
    /**
     * Receives the repeat-button clicks from every row; it is set once in init from the
     * constructor argument.
     */
    var RepeatOnclick:RepeatOnclickListener
    // Unfiltered list, restored when the filter query is empty
    var unfilteredHistory:List<DataItem>?
    var context: Context? = null
    init {
        this.RepeatOnclick = RepeatOnclick
        this.unfilteredHistory = historyDataItem
    }
    /**
     * Declared inner so that bind can reach the adapter's context and RepeatOnclick.
     */
    inner class CustomeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView){
        var image:CircleImageView
        var payusername:TextView
        var payeddate:TextView
        var payed_money:TextView
        var repeat_pay:Button
        init {
            image = itemView.findViewById(R.id.image_payed)
            payusername = itemView.findViewById(R.id.payed_username)
            payeddate = itemView.findViewById(R.id.payed_date)
            payed_money = itemView.findViewById(R.id.payed_money)
            repeat_pay = itemView.findViewById(R.id.repeat_pay_Button)
        }
        fun bind(historysingledata: DataItem) {
            payusername.text = historysingledata.username
            // DateUtils reformats createdDate from year-month-day with a 12-hour clock into a
            // two-digit day, short month name, comma and four-digit year, with no spaces.
            payeddate.text =
                DateUtils.parseDateToddMMyyyy(
                    historysingledata.createdDate,
                    "yyyy-MM-dd hh:mm:ss",
                    "ddMMM,yyyy"
                )
            // The currency string resource is joined directly to eamount, with no space between
            // them.
            payed_money.text =
                context?.getString(R.string.Rs) +historysingledata.eamount
            image.setImageResource(R.drawable.app_large_logo)
            // The listener captures the item passed to this bind call, so a recycled holder
            // reports whichever item it was last bound to.
            repeat_pay.setOnClickListener{
                RepeatOnclick.buttonOnclick(historysingledata.username, historysingledata.id,historysingledata.eamount)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pay_repeat_layout, parent, false)
        return CustomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CustomeViewHolder){
            // Rows are bound only when the holder is a CustomeViewHolder, which is the one type
            // onCreateViewHolder returns.
            historyDataItem?.get(position)?.let { holder.bind(it) }
        }
    }

    // Throws when the list is null
    override fun getItemCount(): Int {
        return historyDataItem!!.size
    }

    override fun getFilter(): Filter {
        return object:Filter() {
            override  fun performFiltering(charsequence: CharSequence?): FilterResults {
                // Both the query and each name are lowercased, so the match ignores case; for
                // example the query "AB" becomes "ab" and keeps an item whose name is "Cabin".
                val query =charsequence?.toString()?.toLowerCase()

                // A null or empty query returns the full list, while a non-empty query against a
                // null unfilteredHistory yields null rather than an empty list.
                val filterhistoryDataItem =if(query!=null && !query.isEmpty()){
                    if(unfilteredHistory!=null) {
                        val list =ArrayList<DataItem>()
                        for (item in unfilteredHistory!!) {
                            // The match uses item.name, not the username that the row displays.
                            val name = item.name.toLowerCase()
                            if (name.contains(query)) {
                                list.add(item)
                            }
                        }
                        list
                    }
                    else {
                        null
                    }
                }
                else{
                    unfilteredHistory
                }
                val results =FilterResults()
                results.values =filterhistoryDataItem
                return results
            }
            override fun publishResults(charsequence: CharSequence?, filerresults: FilterResults?) {
                // Runs on the UI thread after performFiltering; only the shown list changes,
                // unfilteredHistory is kept.
                historyDataItem = filerresults?.values as List<DataItem>
                notifyDataSetChanged()
            }
        }
    }

}
