/*
 * ViewPager2 adapter whose page count is the number of titles stored by addtitle; get returns a
 * title by position.
 */
package com.renlaza.remote

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import java.util.ArrayList

class Planlisttab(fm: FragmentActivity) : FragmentStateAdapter(fm) {

    private val titleTxt : ArrayList<String> = ArrayList()
    override fun getItemCount(): Int {
        return titleTxt.size
    }
    fun get(pos : Int) : CharSequence{
        return titleTxt[pos]
    }
    /**
     * No change notification is sent, so titles must be added before the pager reads the count.
     */
    fun addtitle(title : String){
        titleTxt.add(title)
    }
    override fun createFragment(position: Int): Fragment {
        TODO("Not yet implemented")
    }
}
