/*
 * Shows plan details in a vertical RecyclerView: onCreateView inflates the layout, then
 * onViewCreated attaches a layout manager and a PlanDetailAdapter that reports clicks back to this
 * fragment through onPlanClick.
 */
package com.renlaza.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlaza.R
import com.renlaza.model.recharge.PlandetailItem
import com.renlaza.ui.adapter.PlanDetailAdapter
import com.renlaza.utils.planClickListener
import java.util.ArrayList

class ListPlanFragment : Fragment(), planClickListener {

    /**
     * The adapter is given this list, and nothing in this fragment adds to it, so it starts empty.
     */
    private val dataList = ArrayList<PlandetailItem>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.listItemView).layoutManager = LinearLayoutManager(context)

        requireView().findViewById<RecyclerView>(R.id.listItemView).adapter =
            PlanDetailAdapter(context!!, this, dataList)
    }

    /**
     * Click callback from the adapter; it only logs and uses neither argument.
     */
    override fun onPlanClick(amount: Int, plandetail: String) {
        Log.i("Test", "Click Fragment")
    }
}
