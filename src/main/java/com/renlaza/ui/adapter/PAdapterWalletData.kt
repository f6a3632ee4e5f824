/*
 * Shows wallet.DataItem rows in three text views. The list is held by reference and never copied,
 * so the caller changes it and then notifies. Rows are inflated with the context passed in, not
 * the parent's.
 */
package com.renlaza.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.model.wallet.DataItem

/**
 * Wallet transactions: particulars, date and type, and the amount.
 */
class PAdapterWalletData(private val walletList: ArrayList<DataItem>, private val context: Context) :
    RecyclerView.Adapter<PAdapterWalletData.WalletViewHolder>() {

    inner class WalletViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val particulars: TextView = view.findViewById(R.id.walletParticulars)
        val date: TextView = view.findViewById(R.id.walletDate)
        val amount: TextView = view.findViewById(R.id.walletAmount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletViewHolder {
        return WalletViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallet_data, parent, false))
    }

    override fun onBindViewHolder(holder: WalletViewHolder, position: Int) {
        val item = walletList[position]
        holder.particulars.text = item.particulars
        // The date and type are joined with two spaces; both are shown as received.
        holder.date.text = item.createdDate + "  " + item.type
        // The Rs string resource is put before the raw amount text with no number formatting, so
        // "250.5" shows as it was sent.
        holder.amount.text = context.getString(R.string.Rs) + item.amount
    }

    override fun getItemCount(): Int = walletList.size
}
