/*
 * Shows a list of contacts and narrows it by name as the user types. The adapter keeps the full
 * list it was given and a separate displayed list. The filter builds a subset from the full list,
 * and publishResults swaps that subset in and redraws. Each row binds a name and a number, and
 * tapping the row's card passes the number to the listener.
 */
package com.renlaza.ui.activity.TransferAmount.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.ui.activity.TransferAmount.models.SingleContact_data
import com.renlaza.utils.ContactOnClickListener

import java.util.Locale

class AllContact_Adapter (val datacontact:List<SingleContact_data>, val oncontactclick: ContactOnClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    Filterable {

    /**
     * Starts as the full list and is replaced by each filter result, and getItemCount and
     * onBindViewHolder read it. Filtering always starts from datacontact, so clearing the query
     * brings back every row.
     */
    private var items = datacontact

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.contact_show_design, parent, false)
        return CustomeViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only CustomeViewHolder is ever created here, so any other holder type would be left
        // unbound.
        when (holder) {
            is CustomeViewHolder -> holder.bind(items[position])
        }
    }



    inner class CustomeViewHolder(view: View):RecyclerView.ViewHolder(view){
        private val user_image: ImageView
        private val name_Text: TextView
        private val number_Text: TextView

        var contactonselect:CardView



        init {
            user_image = view.findViewById(R.id.contact_image_id)
            name_Text = view.findViewById(R.id.contact_name_id)
            number_Text = view.findViewById(R.id.contact_number_id)
            contactonselect = view.findViewById(R.id.contactCard_select)
        }

        fun bind(contactSingle: SingleContact_data) {
            with(contactSingle) {
                // Every row shows the same app drawable, not a picture for each contact.
                user_image.setImageResource(R.drawable.renlaza_black)
                name_Text.text = username
                number_Text.text = usernumber

                // The listener is set again on every bind, so a recycled row reports the number of
                // the contact it now shows.
                contactonselect.setOnClickListener {
                    oncontactclick.onclickContact(usernumber)
                }

            }
        }
    }



    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                var results = FilterResults()
                // An empty or missing query shows the full contact list
                val newlist = when {
                    charSequence.isNullOrEmpty() -> datacontact
                    else -> {
                        val lowerCaseQuery = charSequence.toString().lowercase(Locale.getDefault())
                        // Case-insensitive substring match on username only, so the query "An"
                        // matches "Diana" and "Anil" but never a phone number.
                        datacontact.filter { it.username.lowercase(Locale.getDefault()).contains(lowerCaseQuery) }
                    }
                }
                results.values = newlist
                return results
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                items = filterResults?.values as MutableList<SingleContact_data>
                // The whole list is redrawn because the new subset can differ from the old one at
                // any position.
                notifyDataSetChanged()
            }
        }
    }
}
