/*
 * Binds passbook DataItem rows into four text views. The list is kept by reference, and rows are
 * inflated with the context given at construction. Every value is shown as received, with no
 * formatting.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.model.passbook.DataItem

/**
 * Passbook entries: remarks, date and payment way, the amount with its type, and the balance after.
 */
class PAdapter_pass(private val passbookList: ArrayList<DataItem>, private val context: Context) :
    RecyclerView.Adapter<PAdapter_pass.PassViewHolder>() {

    inner class PassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val remarks: TextView = view.findViewById(R.id.passRemarks)
        val date: TextView = view.findViewById(R.id.passDate)
        val amount: TextView = view.findViewById(R.id.passAmount)
        val balance: TextView = view.findViewById(R.id.passBalance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassViewHolder {
        return PassViewHolder(LayoutInflater.from(context).inflate(R.layout.item_passbook, parent, false))
    }

    override fun onBindViewHolder(holder: PassViewHolder, position: Int) {
        val item = passbookList[position]
        holder.remarks.text = item.remarks
        holder.date.text = item.createdDate + "  " + item.paymentVia
        // Type first, then the Rs resource and the amount: type "CR" with amount "100" shows "CR "
        // followed by the Rs text and "100".
        holder.amount.text = item.type + " " + context.getString(R.string.Rs) + item.pAmount
        // The balance gets the same Rs prefix and is not derived from the amount or type.
        holder.balance.text = context.getString(R.string.Rs) + item.balance
    }

    override fun getItemCount(): Int = passbookList.size
}
