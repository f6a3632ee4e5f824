/*
 * Plays a web games site in a WebView and keeps its own list of visited URLs so the Back key can
 * step back through them. onCreateView seeds that list with the start page. Each link followed
 * through the client is appended to the list. On Back, goBack reloads the previous entry and drops
 * the last one. Once only the start page is left, Back is passed to the activity. A progress bar
 * is shown between page start and page finish.
 */
package com.renlaza.ui.slideshow

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.renlaza.R

class WebGameFragment : Fragment() {

    /**
     * Fetched in onCreateView for this fragment's scope.
     */
    private var slideshowViewModel: SlideshowViewModel? = null
    var urls: ArrayList<String> = ArrayList()
    val TAG = "WebGameFragement"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every onCreateView, so the start page is added again each time the view is
        // recreated while this fragment instance lives.
        urls.add("http://www.arcade.example/games/")
        slideshowViewModel =
            ViewModelProviders.of(this).get(SlideshowViewModel::class.java)
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        // Applied before any page loads, so the first page already uses the wide viewport and
        // overview zoom.
        getScale();
        requireView().findViewById<WebView>(R.id.webview).webViewClient =
            object : WebViewClient() {
                // WebView does not route its own loadUrl calls through this method. The reload
                // done by goBack is therefore not appended again.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    urls.add(url)
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // findViewById returns null when the layout has no view with this id, and the
                    // check then skips the change.
                    if (requireView().findViewById<ProgressBar>(R.id.webdetailProgress) != null) {
                        requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility =
                            View.VISIBLE
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (requireView().findViewById<ProgressBar>(R.id.webdetailProgress) != null) {
                        requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility =
                            View.GONE
                    }
                }
            }
        requireView().findViewById<WebView>(R.id.webview).setOnKeyListener(object : View.OnKeyListener {
            override  fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Keys other than Back belong to the game page.
                if (keyCode != KeyEvent.KEYCODE_BACK) return false
                // Only the key-down half of Back acts; the matching key-up is consumed so it
                // triggers nothing else.
                if (event?.action != KeyEvent.ACTION_DOWN) return true
                Log.e(TAG, "onViewCreated: $$$$$$$$  " + urls.size)
                // The keyCode test is already true here, so the branch depends on goBack alone,
                // which has already reloaded the previous page when it returns true.
                if (keyCode == KeyEvent.KEYCODE_BACK && goBack()) {
                    Toast.makeText(
                        context, "Please click BACK again to exit ",
                        Toast.LENGTH_SHORT
                    )
                        .show();
                    // goBack has already loaded the previous page.
                    Log.e(TAG, "onViewCreated: click once again")
                } else {
                    Log.e(TAG, "onViewCreated: " + requireView().findViewById<WebView>(R.id.webview).canGoBack())
                    // Reached when the list holds just the start page; the activity then handles
                    // Back as usual.
                    activity?.onBackPressed();
                }

                return true;
            }
        })
        requireView().findViewById<WebView>(R.id.webview).loadUrl("http://www.arcade.example/games/")
    }

    // Loads the previously visited URL and drops the current one; false when only the start page is left.
    private fun goBack(): Boolean {
        // Example: for the list start, A, B, the size is 3, so it loads A (index 1) and removes B,
        // leaving start, A. The next call loads start and leaves start alone. The call after that
        // returns false.
        return if (urls.size == 1) {
            false
        } else {
            requireView().findViewById<WebView>(R.id.webview).loadUrl(urls[urls.size - 2])
            urls.removeAt(urls.size - 1)
            true
        }
    }

    private fun getScale() {
        requireView().findViewById<WebView>(R.id.webview).settings.loadWithOverviewMode = true
        requireView().findViewById<WebView>(R.id.webview).settings.useWideViewPort = true
    }


}
