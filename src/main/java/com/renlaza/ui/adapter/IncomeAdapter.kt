/*
 * onBindViewHolder splits each row string on newlines. The first line goes into incomeName, and
 * the remaining lines, joined with spaces, go into incomeAmount. Holders are recycled, so both
 * texts and the click listener are set again on every bind.
 */
package com.renlaza.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.utils.IncomeItemClickListener

/**
 * Rows are "Name\n₹amount\nwallet" strings. The list is kept by reference, so the caller may fill
 * it later and notify. A tap passes the name line.
 */
class IncomeAdapter(
    private val incomeList: ArrayList<String>,
    private val listener: IncomeItemClickListener
) : RecyclerView.Adapter<IncomeAdapter.IncomeViewHolder>() {

    inner class IncomeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.incomeName)
        val amount: TextView = view.findViewById(R.id.incomeAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeViewHolder {
        return IncomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_income, parent, false))
    }

    override fun onBindViewHolder(holder: IncomeViewHolder, position: Int) {
        // "Referral\n₹50\nwallet" gives the name "Referral" and the amount "₹50 wallet"; a string
        // with no newline leaves the amount empty.
        val lines = incomeList[position].split("\n")
        holder.name.text = lines[0]
        holder.amount.text = lines.drop(1).joinToString(" ")
        // The listener is replaced on each bind, so a recycled row reports its current name.
        holder.itemView.setOnClickListener { listener.onItemClick(lines[0]) }
    }

    override fun getItemCount(): Int = incomeList.size
}
