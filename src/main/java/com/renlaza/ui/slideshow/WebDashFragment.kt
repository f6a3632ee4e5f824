/*
 * Shows the signed-in user's web dashboard in a WebView, with a progress bar visible while each
 * page loads. onCreateView obtains the view model and inflates the layout. onViewCreated then
 * enables JavaScript and installs a client that keeps link navigation inside this WebView and
 * toggles the progress bar. Only after that does it load the dashboard page, so the first page's
 * start and finish events also drive the progress bar.
 */
package com.renlaza.ui.slideshow

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.renlaza.R
import com.renlaza.utils.MySharedPreferences

class WebDashFragment : Fragment() {

    private var slideshowViewModel: SlideshowViewModel? = null
    var menuItem: ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        slideshowViewModel =
                ViewModelProviders.of(this).get(SlideshowViewModel::class.java)
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView rather than handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                view.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility = View.GONE
            }
        }
        // The user id read from MySharedPreferences is appended as stored after the user_id query
        // parameter.
        requireView().findViewById<WebView>(R.id.webview).loadUrl("http://renlaza.example/Api/dashboard_web?user_id=" + MySharedPreferences.getInstance(requireContext()).getString(MySharedPreferences.Key.USER_ID))
    }

    /**
     * Lays pages out against a wide viewport and zooms them out to fit their overview width.
     */
    private fun getScale() {
        requireView().findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
    }


}
