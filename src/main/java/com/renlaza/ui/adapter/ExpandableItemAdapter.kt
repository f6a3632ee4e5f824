/*
 * Shows notifications in an ExpandableRecyclerView, where each row is an ExpandableItem. The
 * collapsible header shows the subject, the body and the formatted creation date, and the content
 * part shows the full notification message. The LinearLayoutManager is handed to the base
 * adapter's constructor. Binding first calls the base class and then fills in the texts.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hendraanggrian.recyclerview.widget.ExpandableItem
import com.hendraanggrian.recyclerview.widget.ExpandableRecyclerView
import com.renlaza.R
import com.renlaza.model.notification.DataItem
import com.renlaza.utils.DateUtils
import com.renlaza.utils.ItemClickListener

import java.util.ArrayList

class ExpandableItemAdapter(
    var arrayList: ArrayList<DataItem>,
    var layout: LinearLayoutManager,
    var mListener: ItemClickListener
) : ExpandableRecyclerView.Adapter<ExpandableItemAdapter.NotificationViewHolder>(layout) {

    /**
     * Set from the parent view in onCreateViewHolder, so it is usable only after the first view
     * holder has been created.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_expand, parent, false)
        return NotificationViewHolder(view)
    }

    override fun getItemCount(): Int = arrayList.size

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // The base adapter's bind runs before the texts are set; leaving it out would skip
        // whatever the expandable base does for each row.
        super.onBindViewHolder(holder, position)

        holder.title.text = arrayList.get(position).subject
        holder.titleNumber.text = arrayList.get(position).body

        // createDate is read with the pattern yyyy-MM-dd hh:mm:ss and shown as ddMMM,yyyy, using
        // whatever DateUtils returns.
        holder.titleDate.text = DateUtils.parseDateToddMMyyyy(arrayList.get(position).createDate, "yyyy-MM-dd hh:mm:ss", "ddMMM,yyyy")
        holder.notificDetail.text = arrayList.get(position).notificationMessage

    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup below is scoped to this ExpandableItem's header layout or to its content
         * layout.
         */
        val item: ExpandableItem = itemView.findViewById(R.id.row)
        val title: TextView = item.headerLayout.findViewById(R.id.titleNoti)
        var titleNumber: TextView = item.headerLayout.findViewById(R.id.titleDesc)
        var titleDate: TextView = item.headerLayout.findViewById(R.id.titleDateTime)
        var parentItem: RelativeLayout = item.headerLayout.findViewById(R.id.parentLayout)
        var notificDetail: TextView = item.contentLayout.findViewById(R.id.notificationDetail)

    }
}
