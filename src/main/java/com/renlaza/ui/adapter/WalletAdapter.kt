/*
 * Shows wallet icons in a RecyclerView and reports each tap to an ItemStringListener as the row's
 * position in text form. swap replaces the whole list at once and redraws every row.
 */
package com.renlaza.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.model.WalletItem
import com.renlaza.utils.ItemStringListener

class WalletAdapter(
    var arrayList: ArrayList<WalletItem>?,
    var mServiceListener: ItemStringListener
) : RecyclerView.Adapter<WalletAdapter.MyViewHolder>() {

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img: ImageView = view.findViewById(R.id.walletIcon)
        var parentItem: RelativeLayout = view.findViewById(R.id.rootLayout)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.wallet_list_item, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val walletItem = arrayList?.get(position)
        if (walletItem != null) {
            holder.img.setImageResource(walletItem.walletIcon)
        }

        holder.parentItem.setOnClickListener {
            // The position captured at bind time is sent as a string; for example, a tap on row 2
            // is reported as "2".
            mServiceListener.itemClick(position.toString())

        }
    }

    override fun getItemCount(): Int {
        return arrayList!!.size
    }


    /**
     * Stores the given list itself rather than a copy, then notifyDataSetChanged rebinds every row
     * because no per-item difference is computed.
     */
    fun swap(list: ArrayList<WalletItem>) {
        arrayList = list
        notifyDataSetChanged()
    }

}
