package com.renlaza.model

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renlaza.R
import com.renlaza.utils.Onpaymentmethodclick

/**
 * Reports the chosen payment option through bottomclick: 1 for the paypalliner row, 2 for the
 * cashfreeliner row. The system re-creates it (after a rotation) with no listener, and then it
 * closes; the screen's button shows it again.
 */
class AddmoneyBottom(val bottomclick: Onpaymentmethodclick? = null) :  BottomSheetDialogFragment()  {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (bottomclick == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("AddmoneyBottom ", "onCreateView: ", )
        return inflater.inflate(R.layout.bottom_sheet, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView returns the view inflated in onCreateView, so both row ids must exist in
        // bottom_sheet.
        requireView().findViewById<LinearLayout>(R.id.paypalliner).setOnClickListener {
            bottomclick?.onclickbottom(1)

        }
        requireView().findViewById<LinearLayout>(R.id.cashfreeliner).setOnClickListener {
            bottomclick?.onclickbottom(2)

        }
    }

}
