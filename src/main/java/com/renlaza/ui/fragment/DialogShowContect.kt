/*
 * Shows the given list of contact strings in a dialog, bound through an ArrayAdapter to the
 * ListView of the inflated layout, with a title set on the dialog.
 */
package com.renlaza.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import com.renlaza.R

class DialogShowContect(var listcontact: List<String>) : DialogFragment()  {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.allsamecontactuser, container)
        val lv = view.findViewById<ListView>(R.id.listcontact)
        // The adapter is set only while the fragment is attached; with no activity, the list gets
        // no adapter.
        lv.adapter =activity?.let { ArrayAdapter(it, android.R.layout.simple_list_item_1, listcontact) }
        dialog!!.setTitle("all contact")
        lv.setOnItemClickListener { parent, view, position, id -> {
        }}
        return view
    }
}
