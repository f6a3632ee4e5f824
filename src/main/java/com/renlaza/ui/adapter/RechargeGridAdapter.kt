/*
 * Shows a grid of essential apps, each with an icon and a name. Picasso loads the icon from the
 * item's image, and a tap reports the row's adapter position to the ItemClickListener. swap
 * empties the backing list and redraws the grid.
 */
package com.renlaza.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.renlaza.R
import com.renlaza.model.essential.Essential
import com.renlaza.utils.ItemClickListener

class RechargeGridAdapter(
    var arrayList: ArrayList<Essential>,
    var mServiceListener: ItemClickListener
) : RecyclerView.Adapter<RechargeGridAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.essential_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val essential: Essential = arrayList[position]

        // Picasso loads the image in the background and puts it into the ImageView when it is
        // ready.
        Picasso.get().load(essential.image).into(holder.img);
        holder.title.text=essential.nameApp
        // The listener gets the position captured at bind time, not the Essential item, so the
        // caller must look the item up again.
        holder.parentItem.setOnClickListener { mServiceListener.onItemClick(position) }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var img:ImageView =view.findViewById(R.id.essentialIcon)
        var title:TextView = view.findViewById(R.id.appName)
        var parentItem:RelativeLayout =view.findViewById(R.id.rootLayout)

    }

    // Replaces the items with an empty list; the given list is not used.
    fun swap(list: ArrayList<String>) {

        // getItemCount reads arrayList, so it reports 0 after this assignment.
        arrayList = ArrayList()


        // A full refresh, because the old list is replaced as a whole and not changed item by
        // item.
        notifyDataSetChanged()
    }
}
