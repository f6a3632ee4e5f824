/*
 * Displays payment methods as icon cards in a RecyclerView and lets the list be narrowed by method
 * name. mainmethodicon is the full list passed in and is never reassigned. methodicons is what the
 * rows show, and each filter pass replaces it. Each card is coloured by its disable_select flag. A
 * tap is routed by the tapped item's index in the full list, so a method behaves the same whether
 * or not a filter is active.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.ui.activity.AddWalletActivity
import com.renlaza.ui.activity.TransferAmount.models.Payment_method_showData

class TransitionMethodRecycler(val context:Context,
    val mainmethodicon:List<Payment_method_showData>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() ,Filterable {
    /**
     * Starts out as the same list as mainmethodicon and afterwards holds whatever publishResults
     * delivered.
     */
    var methodicons:List<Payment_method_showData>
    private val TAG = "Transitionmethod"
    init {
        methodicons =mainmethodicon
    }
    class CustomeViewHolder(itemview: View ):
        RecyclerView.ViewHolder(itemview) {
        var method :ImageView = itemview.findViewById(R.id.methodicon)
        var method_name: TextView = itemview.findViewById(R.id.pyment_method_Text)
        var cardbackground: CardView = itemview.findViewById(R.id.pyment_method_icon)
        fun bind(paymethodicon: Payment_method_showData) {
            Log.e("this is the tag", "onCreateViewHolder:3 ")
            method.setImageResource(paymethodicon.icon)
            method_name.text = paymethodicon.method_name
            // Items with disable_select set get a main_black card and an icon scaled with
            // CENTER_INSIDE; all other items get a grayHeader card.
            if (paymethodicon.disable_select){
                method.scaleType = ImageView.ScaleType.CENTER_INSIDE
                cardbackground.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.main_black))
            }
            else{
                cardbackground.setCardBackgroundColor(
                    ContextCompat.getColor(itemView.context, R.color.grayHeader))
            }

        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.e(TAG, "onCreateViewHolder:1 ")
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.payment_methdo_rec, parent, false)
        return CustomeViewHolder(view)
    }


    override fun getItemCount(): Int {
        return methodicons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CustomeViewHolder){
            Log.e(TAG, "onCreateViewHolder:2 ")
            holder.bind(methodicons.get(position))

            // The method at index 3 of the full list opens the wallet screen, wherever the filter
            // shows it; other enabled methods are not available yet
            holder.itemView.setOnClickListener{
                // indexOf compares by equality, so the first entry of the full list that equals
                // the tapped item decides its index; position is the value captured when this row
                // was bound.
                val index = mainmethodicon.indexOf(methodicons.get(position))
                // There are three outcomes. An enabled item not at index 3 shows a toast. Index 3
                // opens AddWalletActivity even if it is marked disabled. A disabled item at any
                // other index does nothing.
                if(!methodicons.get(position).disable_select && index!=3){
                    Toast.makeText(holder.itemView.context,"Soon Be Available !!",Toast.LENGTH_SHORT).show()
                }
                else if(index==3){
                    // The activity is started with the context given to the constructor, not the
                    // row view's own context.
                    context.startActivity(Intent(context, AddWalletActivity::class.java))
                }
            }

        }
    }

    override fun getFilter(): Filter {
        return object:Filter() {
            override fun performFiltering(charsequence: CharSequence?): FilterResults {
                val query = charsequence?.toString()?.toLowerCase()

                // An empty or null query restores the full list; otherwise each method_name is
                // lowercased and tested as a substring, so "pay" keeps "Wallet Pay".
                val filtered = if(query!=null && !query.isEmpty()){
                    val list = ArrayList<Payment_method_showData>()
                    for(method in mainmethodicon){
                        val methodName=method.method_name.toLowerCase()
                        if(methodName.contains(query)){
                            list.add(method)
                        }
                    }
                    list
                }
                else{
                    mainmethodicon
                }
                val results = FilterResults()
                results.values=filtered
                return results
            }
            override fun publishResults(charsequence: CharSequence?, filerresults: FilterResults?) {
                // Only the shown list is replaced; mainmethodicon remains the source for the next
                // filter pass and for the click indices.
                methodicons =filerresults?.values as MutableList<Payment_method_showData>
                notifyDataSetChanged()
            }
        }

    }

}
