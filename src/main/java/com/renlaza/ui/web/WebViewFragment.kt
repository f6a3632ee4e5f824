/*
 * Shows the page whose address arrives in the fragment arguments under the key url, with a
 * progress bar visible while pages load. onViewCreated enables JavaScript and installs a client
 * that keeps followed links inside this WebView and toggles the progress bar. It then loads the
 * page and attaches a key listener. On Back, the listener walks the WebView's own history and
 * hands Back to the activity once that history is exhausted.
 */
package com.renlaza.ui.web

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

import com.renlaza.R
import com.renlaza.base.BaseFragment

class WebViewFragment : BaseFragment() {
    var urls: ArrayList<String> = ArrayList()
    /**
     * Returns the same layout that onCreateView below inflates directly.
     */
    override fun getLayoutId(): Int
        = R.layout.fragment_webview

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_webview, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()

        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            // Loading here and returning true keeps links in this WebView, and each such load
            // becomes an entry in its back history.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("webViewFragement*****", "shouldOverrideUrlLoading: $url")

                view.loadUrl(url)

                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // findViewById returns null when the layout lacks this id, and the check then
                // leaves the visibility unchanged.
                if (requireView().findViewById<ProgressBar>(R.id.webdetailProgress) != null) {
                    requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility =
                        View.VISIBLE
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (requireView().findViewById<ProgressBar>(R.id.webdetailProgress) != null) {
                    requireView().findViewById<ProgressBar>(R.id.webdetailProgress).visibility =
                        View.GONE
                }
            }

        }
        // The address is read from the arguments under the key url at the time the view is
        // created.
        requireView().findViewById<WebView>(R.id.webview).loadUrl(arguments?.getString("url"))
        requireView().findViewById<WebView>(R.id.webview).setOnKeyListener(object : View.OnKeyListener {
            override  fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Keys other than Back belong to the page.
                if (keyCode != KeyEvent.KEYCODE_BACK) return false
                // The key-up half of Back is consumed so only the key-down performs the action.
                if (event?.action != KeyEvent.ACTION_DOWN) return true
                Log.e("@@@@webview", "onViewCreated: " + requireView().findViewById<WebView>(R.id.webview).canGoBack() + " ")
                // Example: after opening the start page and following one link, canGoBack is true,
                // so Back returns to the start page. On the next Back, canGoBack is false and the
                // activity handles it.
                if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
                    requireView().findViewById<WebView>(R.id.webview).goBack();
                } else {
                    activity?.onBackPressed();
                }

                return true;
            }
        })


    }

}
