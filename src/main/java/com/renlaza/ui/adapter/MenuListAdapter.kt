package com.renlaza.ui.adapter

import android.content.Context
import android.widget.ArrayAdapter
import com.renlaza.R

/**
 * One text row per menu label; getItem gives the label.
 */
class MenuListAdapter(context: Context, values: Array<String>) :
    ArrayAdapter<String>(context, R.layout.item_menu_list, values)
