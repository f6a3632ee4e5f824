/*
 * Shows a list of recharge plans, one row each with an amount button, a validity line and a
 * description. onCreateViewHolder inflates a row, PlanViewHolder looks up its views once, and
 * onBindViewHolder fills them from planListing at the given position. Tapping a row's button
 * passes that plan's amount, parsed to an Int, and its description to the planClickListener.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renlaza.R
import com.renlaza.model.recharge.PlandetailItem
import com.renlaza.utils.planClickListener

class PlanDetailAdapter(
    var context: Context, var listener: planClickListener,
    var planListing: ArrayList<PlandetailItem>
) :
    RecyclerView.Adapter<PlanDetailAdapter.PlanViewHolder>() {
    /**
     * Created once from the constructor context and reused for every row.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlanDetailAdapter.PlanViewHolder {
        val view: View = mInflater.inflate(R.layout.item_plan_listing, parent, false)
        return PlanViewHolder(view)
    }

    override fun getItemCount(): Int {
        return planListing.size
    }

    override fun onBindViewHolder(holder: PlanDetailAdapter.PlanViewHolder, position: Int) {
        val plan: PlandetailItem = planListing[position]
        // The string resource is followed directly by the amount, with no space between them.
        holder.button.text = context.getString(R.string.Rs) + plan.amount
        // A validity of 28 shows as the label, a space, then "28days", with no space before
        // "days".
        holder.validity.text = context.getString(R.string.validity) + " " + plan.validityInDays + "days"
        holder.fullplan.text = plan.description
        holder.button.setOnClickListener {
            // plan.amount must be a plain decimal integer string, so "199" reaches the listener as
            // 199.
            listener.onPlanClick(
                Integer.parseInt(plan.amount), plan.description
            )
            // Restyles only the tapped button, giving it primary-coloured text on a light
            // background.
            holder.button.setTextColor(holder.itemView.context.getColor(R.color.colorPrimary))
            holder.button.setBackgroundColor(holder.itemView.context.getColor(R.color.lightWhite))

        }
    }

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var button: Button = itemView.findViewById(R.id.amtBttn)
        var validity: TextView = itemView.findViewById(R.id.talkVal)
        var fullplan: TextView = itemView.findViewById(R.id.fptxt)


    }

}
