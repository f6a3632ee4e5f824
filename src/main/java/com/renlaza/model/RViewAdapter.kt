/*
 * Feeds a ViewPager2 pages registered through addFragement, each paired with a title at the same
 * index; the pager gets fresh instances, while getfrgament returns the registered one.
 */
package com.renlaza.model

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class RViewAdapter(fm: FragmentActivity): FragmentStateAdapter(fm) {
    /**
     * Grows only with mfragementTList in addFragement, so an index names the same page in both.
     */
    private var mFragementList  = ArrayList<Fragment>()
    private var mfragementTList = ArrayList<String>()
    fun addFragement(fragement: Fragment,title:String){
        Log.e("&&&&&&&", "setpager: 4", )
        mFragementList.add(fragement)
        mfragementTList.add(title)
    }

    override fun getItemCount(): Int {
        Log.e("&&&&&&&", "setpager: 5", )
        return  mFragementList.size
    }
    /**
     * Each page class needs a public no-argument constructor for newInstance.
     */
    override fun createFragment(position: Int):  Fragment {
        Log.e("&&&&&&&", "setpager: 6", )
        // A new instance of the stored page's class, as the pager may ask again for a page it dropped.
        return mFragementList.get(position).javaClass.newInstance()
    }
    operator fun get(position: Int) :CharSequence{
        Log.e("&&&&&&&", "setpager: 7", )
        return mfragementTList.get(position)
    }
    fun getfrgament(position: Int):Fragment{
        return mFragementList.get(position)
    }
}
