/*
 * Fragment host: onCreate sets the blank layout and, on a fresh start only, places the chosen
 * fragment in blankContainer.
 */
package com.renlaza.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.ui.fragment.PassbookFragment

/**
 * Hosts one wallet fragment named by the Int extra "fragment": 0 is the passbook, 1 the income
 * report.
 */
class BlankActivity : BaseActivity<BaseViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        // After recreation the fragment manager restores the earlier fragment itself; replacing it
        // again would discard that restored state.
        if (savedInstanceState == null) {
            // Any value other than 1, including a missing extra, gives the passbook.
            val fragment: Fragment = if (intent.getIntExtra("fragment", 0) == 1) IncomeReportFragment() else PassbookFragment()
            supportFragmentManager.beginTransaction().replace(R.id.blankContainer, fragment).commit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_blank
    }
}
