/*
 * Shows Essential services in a RecyclerView. Each row has an icon that Picasso loads from the
 * service's image, and the service's nameApp as its title. A tap passes the bound Essential to the
 * ItemServiceClickListener. The list field is nullable, but the item count requires it to be set.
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
import com.renlaza.utils.ItemServiceClickListener

import java.util.ArrayList

class GridAdapter(
    var arrayList: ArrayList<Essential>?,var mServiceListener: ItemServiceClickListener
) : RecyclerView.Adapter<GridAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridAdapter.MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.essential_list_item, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: GridAdapter.MyViewHolder, position: Int) {

        // A null entry leaves the recycled row's image and title unchanged, and its tap does
        // nothing.
        val service = arrayList?.get(position)
        if (service != null) {
            Picasso.get().load(service.image).into(holder.img)
        }
        if (service != null) {
            holder.title.text = service?.nameApp
        }

        holder.parentItem.setOnClickListener(View.OnClickListener {
          if (service != null) {
              mServiceListener.onItemClick(service)
          }
        })
    }

    override fun getItemCount(): Int {
        // The !! throws NullPointerException if arrayList is null, so the list must be set before
        // the RecyclerView asks for the count.
        return arrayList!!.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var img: ImageView = view.findViewById(R.id.essentialIcon)
        var title: TextView = view.findViewById(R.id.appName)
        var parentItem: RelativeLayout = view.findViewById(R.id.rootLayout)
    }

    // Replaces the data with an empty list; the given list is not used
    fun swap(list: ArrayList<String>) {
        arrayList = ArrayList()

        // Makes the RecyclerView rebind from the now empty list, so the count becomes zero.
        notifyDataSetChanged()
    }
}
