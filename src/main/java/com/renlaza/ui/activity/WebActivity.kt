/*
 * Hosts a WebViewFragment in the container under a header with a back button. The launching intent
 * chooses the mode. A "flag" extra has its value passed as the fragment's "url" argument, with the
 * header RenlaZa. Otherwise a "url" extra is passed through, with the header Games. If the intent
 * has neither extra, no fragment is added.
 */
package com.renlaza.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.renlaza.R
import com.renlaza.base.BaseActivity
import com.renlaza.base.BaseViewModel
import com.renlaza.ui.web.WebViewFragment

class WebActivity : BaseActivity<BaseViewModel>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())


        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        // The "flag" extra is checked first, so an intent that carries both extras opens the
        // RenlaZa mode.
        if (intent.hasExtra("flag")) {
            openWebFragment()
        } else if (intent.hasExtra("url")) {
            openGameFragment()
        }

    }

    private fun openWebFragment() {
        val webViewFragment = WebViewFragment()
        val bundle = Bundle()
        bundle.putString("url", intent.getStringExtra("flag"))
        // The safe call means that if the layout has no headerText view, the title is simply not
        // set.
        findViewById<TextView>(R.id.headerText)?.text = "RenlaZa"
        webViewFragment.arguments = bundle
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // replace, not add: after a re-creation the restored page is swapped, not doubled.
        fragmentTransaction.replace(R.id.container, webViewFragment)
        fragmentTransaction.commit()
    }

    private fun openGameFragment() {
        val gameFragment = WebViewFragment()
        val bundle = Bundle()
        bundle.putString("url", intent.getStringExtra("url"))
        findViewById<TextView>(R.id.headerText)?.text = "Games"
        Log.e("WebActivity--> ", "openGameFragment: this is game")
        gameFragment.arguments = bundle
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, gameFragment)
        fragmentTransaction.commit()
    }

    override fun getLayoutId(): Int
        = R.layout.base_web_activity
}
