/*
 * Supplies three pager pages for the given FragmentManager: position 0 is a new HomeFragment, and
 * positions 1 and 2 each get their own new WebDashFragment.
 */
package com.renlaza.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renlaza.ui.home.HomeFragment
import com.renlaza.ui.slideshow.WebDashFragment

class ViewPagerAdapter(private val mContext: FragmentManager) : FragmentStatePagerAdapter(mContext) {


    override fun getItem(position: Int): Fragment =

            when (position) {
                0 -> HomeFragment()
                else -> {
                    WebDashFragment()

                }

            }

    override fun getCount(): Int {

        return 3
    }


}
