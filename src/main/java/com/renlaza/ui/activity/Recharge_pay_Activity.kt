/*
 * Hosts the Mobile and DTH recharge screens as two pages of a ViewPager2 with tab titles, opening
 * on the page index passed as the extra "i". On page 0, a Back press first closes the rpalanid
 * view and restores rechgLayout and secondaryLayout, and only a later press leaves. A result with
 * code 111, which PlanListActivity.onPlanClick sets, fills the amount field and plan text.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.RViewAdapter

class Recharge_pay_Activity : BaseActivity<BaseViewModel>() {
    /**
     * Null only when the intent carries no extras at all; otherwise it holds the page to open.
     */
    var startPage:Int?=null
    var amountFielddata:String?=null
    /**
     * Set by setpager; its indexed get also supplies the tab titles.
     */
    var rvadpter: RViewAdapter? = null
    override fun getLayoutId(): Int { return R.layout.activity_recharge_pay_ }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_pay_)
        // On recreation this asks for page 0 before setpager has attached an adapter.
        if (savedInstanceState != null) {
            findViewById<ViewPager2>(R.id.recashrgeVPid).setCurrentItem(0, true)
        }
        val extras = intent.extras
        findViewById<TextView>(R.id.rtoolhead).text="DTH Recharge"
        if (extras != null) {
            // getInt returns 0 when extras exist but "i" is absent. With no extras at all,
            // startPage stays null and the pager is never set up.
            startPage=extras.getInt("i")
        }
        if(startPage!=null)
        setpager(startPage!!)
        findViewById<ImageView>(R.id.backbutton).setOnClickListener { v: View? -> onBackPressed() }
    }

    /**
     * The order of addFragement calls fixes the page indices: 0 is Mobile (RechargeActivity) and 1
     * is DTH.
     */
    private fun setpager(index:Int) {
        val viewPager = findViewById<ViewPager2>(com.tokmeapp.R.id.recashrgeVPid)
        rvadpter = RViewAdapter(this)
        rvadpter!!.addFragement(RechargeActivity(), "Mobile")
        rvadpter!!.addFragement(ActivityDTHRecharge(), "DTH")
        // The adapter must be set before attach, because TabLayoutMediator throws an
        // IllegalStateException when the pager has no adapter.
        viewPager.adapter = rvadpter
        val tabLayout = findViewById<TabLayout>(R.id.rechargesTabid)
        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, i: Int ->
            tab.text = rvadpter!![i]
            // This runs each time a tab is configured, so every tab rebuild jumps the pager back
            // to the start page; index 1, for example, selects the DTH page.
            findViewById<ViewPager2>(R.id.recashrgeVPid).setCurrentItem(index, true)
        })
        tabLayoutMediator.attach()
    }

    /**
     * Up navigation goes through the same Back logic, so it also closes rpalanid first.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {

        Log.e("!!!!!!!!!!!!!!!!!", "onBackPressed: "+findViewById<ViewPager2>(R.id.recashrgeVPid).currentItem)
        // Example: on page 0 with rpalanid visible, the first press only hides it and shows the
        // hint toast, and a second press, with rpalanid now gone, leaves.
        if (findViewById<ViewPager2>(R.id.recashrgeVPid).currentItem == 0){
            if(findViewById<View>(R.id.rpalanid).visibility==View.VISIBLE){
                findViewById<LinearLayout>(R.id.rechgLayout).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.secondaryLayout).visibility=View.VISIBLE
                findViewById<View>(R.id.rpalanid).visibility=View.GONE
                Toast.makeText(this, "press again to go back", Toast.LENGTH_SHORT).show()
            }else
            super.onBackPressed()

        }else
            super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("Rfragment", 0)
    }

    /**
     * The request code is not checked, so any launched activity returning code 111 fills these
     * fields. A null data gives a null string, which clears the field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 111) {
            findViewById<EditText>(R.id.amountField).setText(data?.getStringExtra("amount"))
            findViewById<TextView>(R.id.planTextid).text = data?.getStringExtra("plandetail")
        }
    }
}
