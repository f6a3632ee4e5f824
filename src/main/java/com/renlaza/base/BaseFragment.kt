package com.renlaza.base

import androidx.fragment.app.Fragment
import com.renlaza.utils.CommonUtils

/**
 * Fragment base: each screen names its layout, and the progress dialog is the one BaseActivity
 * uses.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    fun showProgress() {
        CommonUtils.showLoadingDialog(requireActivity())
    }

    fun hideProgress() {
        CommonUtils.hideLoadingDialog()
    }
}
