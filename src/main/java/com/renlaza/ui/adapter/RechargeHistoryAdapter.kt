/*
 * Lists past recharges, one row each showing the operator, mobile number, amount and status, taken
 * from a nullable list of DataItem. The status text is red when it is exactly "PENDING" and green
 * otherwise. A tap on a row reports its adapter position to the ItemClickListener.
 */
package com.renlaza.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.model.recharge.DataItem
import com.renlaza.utils.ItemClickListener

class RechargeHistoryAdapter(
    var arrayList: List<DataItem>?,
    var mListener: ItemClickListener
) : RecyclerView.Adapter<RechargeHistoryAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact_list, parent, false)
        return MyViewHolder(view)

    }

    override fun getItemCount(): Int {
        // The list must be non-null by the time RecyclerView asks for a count, or this throws a
        // NullPointerException.
        return arrayList!!.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The operator of the item at this position must not be null, or binding throws.
        holder.title.text = arrayList?.get(position)?.opreator!!
        holder.titleNumber.text = arrayList?.get(position)?.mobNo
        // The amount follows the string resource with no space between them.
        holder.amountRechgd.text=holder.itemView.context.getString(R.string.Rs)+arrayList?.get(position)?.amount
        holder.rechargeStatus.text=arrayList?.get(position)?.status

        var status=arrayList?.get(position)?.status

        // The nullable String equals extension returns false for a null status, so a null status,
        // like "DONE" or a lower-case "pending", gets the green colour.
        if (status.equals("PENDING")){
            holder.rechargeStatus.setTextColor(holder.itemView.context.resources.getColor(R.color.red_pend))
        }else{

            holder.rechargeStatus.setTextColor(holder.itemView.context.resources.getColor(R.color.green_done))
        }

        // The position is captured when the row is bound and passed on as is.
        holder.parentItem.setOnClickListener {
            mListener.onItemClick(position)
        }
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var title: TextView = view.findViewById(R.id.titleContact)
        var titleNumber: TextView = view.findViewById(R.id.titleNumber)
        var amountRechgd: TextView = view.findViewById(R.id.amountRechgd)
        var rechargeStatus: TextView = view.findViewById(R.id.RechgStatus)
        var parentItem: RelativeLayout = view.findViewById(R.id.parentLayout)


    }
}
