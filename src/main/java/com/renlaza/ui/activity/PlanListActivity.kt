/*
 * Shows recharge plans for the operator and circle passed in the intent, split into five fixed
 * categories drawn as a row of hand-built tab TextViews above a ViewPager2. onCreate builds the
 * tabs and loads category "1". Each tab tap goes through selectTab, which refetches that category
 * and resets the other tabs' colours. Every successful response puts a new PlanDetailAdapter on
 * the pager, with this activity as its listener. onPlanClick then hands the chosen amount and plan
 * text back to the caller and finishes.
 */
package com.renlaza.ui.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.model.recharge.PlanFinderRequest
import com.renlaza.model.recharge.PlanFinderResponse
import com.renlaza.model.recharge.PlancategoryItem
import com.renlaza.model.recharge.PlandetailItem
import com.renlaza.remote.RetrofitClient
import com.renlaza.ui.adapter.PlanDetailAdapter
import com.renlaza.utils.planClickListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlanListActivity : BaseActivity<BaseViewModel>(), planClickListener {
    /**
     * Holds "for " plus the operator extra and is shown in the header by getPlanDetails; Kotlin
     * string concatenation turns a missing extra into "for null".
     */
    var opname: String? = null
    /**
     * toString() on a missing extra yields the text "null", so once extras exist this field is
     * never null.
     */
    var phoneno: String? = null
    /**
     * Tab view i is wired to entry i here, so selectTab(j) sends the id of the j-th category.
     */
    private var categoryList = ArrayList<PlancategoryItem>()
    private var planList = ArrayList<PlandetailItem>()
    lateinit var viewPager: ViewPager2
    override fun getLayoutId(): Int { return R.layout.activity_plan_list }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val extras = intent.extras
        if (extras != null) {
            opname = "for " + extras.getString("opname")
             phoneno=extras.getString("phoneno").toString()
        }
        findViewById<ImageView>(R.id.plbackbutton).setOnClickListener { v: View? -> onBackPressed() }
        viewPager = findViewById(R.id.pager)
        // getTabs calls Context.getColor(int), which exists only from API 23, so below that no
        // tabs are built and only the first category is ever loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            populateCatrgories()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.textColor)
            window.statusBarColor = ContextCompat.getColor(this, R.color.textColor)
        }
        // Category "1" is the first tab, "3G/4G", which getTabs also highlights at start, so the
        // initial list and highlight agree.
        getPlanDetails("1")
        setSearch()
    }

    private fun populateCatrgories() {
        // The strings in the second position are the ids sent as the plan category; their order
        // fixes the tab order, so Topup at index 4 sends "6".
        categoryList.add(PlancategoryItem("3G/4G", "1"))
        categoryList.add(PlancategoryItem("SPL/RATE CUTTER", "2"))
        categoryList.add(PlancategoryItem("Unlimited", "3"))
        categoryList.add(PlancategoryItem("2G", "4"))
        categoryList.add(PlancategoryItem("Topup", "6"))
        getTabs(categoryList)
    }

    /**
     * Builds one tab TextView per category and appends it to tabLinearLayout, so each child index
     * equals its list index.
     */
    private fun getTabs(categoryList: ArrayList<PlancategoryItem>) {
        for (i in categoryList.indices) {
            val textView = TextView(this)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.textSize = 10.0f
            textView.setTypeface(null, Typeface.BOLD)
            textView.setTextColor(getColor(android.R.color.black))
            textView.text = categoryList[i].category
            // The view id is set to the tab index, 0 to 4 here.
            textView.id = i
            textView.setBackgroundResource(R.color.colorPrimary)
            findViewById<LinearLayout>(R.id.tabLinearLayout).addView(textView)
            // LayoutParams takes pixels, so each tab is 180 px wide with 10 px margins whatever
            // the screen density.
            val params = LinearLayout.LayoutParams(180, ViewGroup.LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER_HORIZONTAL
            params.setMargins(10,10,10,10)
            textView.layoutParams = params
            textView.gravity = Gravity.CENTER
        }
        // The first tab starts highlighted to match the category "1" request made in onCreate.
        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(0).setBackgroundResource(R.color.white_renlaza)
        // Listeners are attached by fixed child index 0 to 4, so this needs at least five tabs.
        // Each clicked tab whitens itself and then lets selectTab reset the rest.
        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(0).setOnClickListener { v: View ->
                v.setBackgroundResource(R.color.white_renlaza)
                selectTab(0)
            }

        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(1).setOnClickListener { v: View ->
            v.setBackgroundResource(R.color.white_renlaza)
            selectTab(1)
        }

        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(2).setOnClickListener { v: View ->
            v.setBackgroundResource(R.color.white_renlaza)
            selectTab(2)
        }

        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(3).setOnClickListener { v: View ->
            v.setBackgroundResource(R.color.white_renlaza)
            selectTab(3)
        }

        findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(4).setOnClickListener { v: View ->
            v.setBackgroundResource(R.color.white_renlaza)
            selectTab(4)
        }
    }

    /**
     * Worked example: selectTab(2) requests category "3" (Unlimited), then gives children 0, 1, 3
     * and 4 the colorPrimary background, leaving tab 2 white from its own click handler.
     */
    fun selectTab(j: Int) {
        // The loading dialog started here is closed by hideLoading in either callback of
        // getPlanDetails.
        showLoading()
        getPlanDetails(categoryList[j].categoryid)
        val count: Int = findViewById<LinearLayout>(R.id.tabLinearLayout).childCount
        // Reset every tab except the selected one
        for (item in 0 until count) {
            if (item != j) {
                Log.e("$%$%$%$%", "selectTab: " + count + " color--> " + item)
                findViewById<LinearLayout>(R.id.tabLinearLayout).getChildAt(item).setBackgroundResource(R.color.colorPrimary)
            }
        }

    }

    /**
     * The inline progress bar is shown for every fetch, including the first one, which has no
     * loading dialog.
     */
    private fun getPlanDetails(categoryid: String) {
        findViewById<ProgressBar>(R.id.dataPlanProgress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.plopname).text = opname.toString()
        // The operator and circle come from the recharge screen; the category id changes per tab.
        RetrofitClient.getInstance()!!.findPlans(PlanFinderRequest(intent.getStringExtra("operatorCode").orEmpty(), intent.getStringExtra("circleCode").orEmpty(), categoryid))
                .enqueue(object : Callback<PlanFinderResponse?> {
                    override fun onResponse(call: Call<PlanFinderResponse?>, response: Response<PlanFinderResponse?>) {
                        // The progress bar and the loading dialog are hidden on any response.
                        findViewById<ProgressBar>(R.id.dataPlanProgress).visibility = View.GONE
                        hideLoading()
                        if (response.isSuccessful) {
                            // The status must be exactly "SUCCESS"; any other value leaves the
                            // previous plans and adapter on screen.
                            if (response.body()?.status == "SUCCESS") {
                                Log.e("Success" + response.body()?.plancategory!!.size, "" + response.body()?.plandetail!!.size)
                                // The old list is emptied before the field is pointed at the
                                // response's own list, which the new adapter then receives.
                                planList.clear()
                                planList = response.body()?.plandetail!!
                                viewPager.adapter = PlanDetailAdapter(this@PlanListActivity, this@PlanListActivity, planList)
                            }
                        }
                    }

                    override fun onFailure(call: Call<PlanFinderResponse?>, t: Throwable) {
                        findViewById<ProgressBar>(R.id.dataPlanProgress).visibility = View.GONE
                        hideLoading()
                        Log.e("Error", t.message + "")
                    }
                })
    }

    /**
     * amount is sent back as the "amount" extra. Result code 111 is matched in
     * Recharge_pay_Activity.onActivityResult.
     */
    override  fun onPlanClick(amount: Int, plandetail: String) {
        val return_intent = Intent()
        // The amount is sent as a String, so the receiver reads it with getStringExtra and can put
        // it straight into a text field.
        return_intent.putExtra("amount", amount.toString())
        return_intent.putExtra("plandetail", plandetail)
        // setResult must come before finish so that the caller receives code 111 and these extras.
        setResult(111, return_intent)
        finish()
    }

    fun setSearch() {
        setOnQueryTextListener(findViewById<SearchView>(R.id.plan_search), this)
    }

    private fun setOnQueryTextListener(planSearch: SearchView, planListActivity: PlanListActivity) {

    }

    fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

}
