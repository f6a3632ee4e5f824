/*
 * Shows contacts in a RecyclerView from two parallel lists: names in nameList and numbers in
 * arrayList, matched by index. Each row is inflated from item_contact_list, its recharge-amount
 * view is hidden, and a tap on the row reports the row's position to the ItemClickListener.
 */
package com.renlaza.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.utils.ItemClickListener

import java.util.ArrayList

class ContactAdapter(var arrayList: ArrayList<String>,var nameList: ArrayList<String>,var mListener: ItemClickListener): RecyclerView.Adapter<ContactAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
      var view =  LayoutInflater.from(parent.context).inflate(R.layout.item_contact_list,parent,false)
      return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
       // The count comes from arrayList alone, so nameList needs at least as many entries, or
       // binding throws IndexOutOfBoundsException.
       return arrayList.size;
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.title.text = nameList.get(position)
        holder.titleNumber.text = arrayList.get(position)
        holder.amountRechgd.visibility=View.GONE
        // The position is captured when the row is bound, so the listener receives the index from
        // that row's last bind.
        holder.parentItem.setOnClickListener(View.OnClickListener { mListener.onItemClick(position) })
    }

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view){
        var title: TextView = view.findViewById(R.id.titleContact)
        var titleNumber: TextView = view.findViewById(R.id.titleNumber)
        var amountRechgd: TextView = view.findViewById(R.id.amountRechgd)
        var parentItem: RelativeLayout = view.findViewById(R.id.parentLayout)
    }

}
