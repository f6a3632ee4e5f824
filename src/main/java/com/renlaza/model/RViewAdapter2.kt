/*
 * Supplies pages to a pager through FragmentPagerAdapter: getItem builds a fresh fragment per
 * position, with RechargeActivity at position 0, and getCount reports a single page.
 */
package com.renlaza.model

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renlaza.ui.activity.RechargeActivity
import com.renlaza.ui.fragment.PassbookFragment

class RViewAdapter2 (fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> RechargeActivity()
            else -> PassbookFragment()
        }
    }

    override fun getCount(): Int {
        return 1
    }
}
