/*
 * Shows a user agreement or privacy policy page in a WebView, chosen by an integer flag that start
 * passes in. onCreate picks the title and address from the flag and enables JavaScript. It then
 * installs a client that keeps every navigation inside the WebView and a chrome client that drives
 * the progress line. Finally it loads the page and hides the floating button.
 */
package com.ss.berris.policy

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.resources.ViewIds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ss.a2is.hud.R
import com.ss.aris.PrivacyPolicy
import com.ss.common.terminal.BaseActivity
import com.ss.views.ProgressLineView

class PolicyActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The flag travels in the "flag" extra: 0 selects the user agreement, 2 the privacy page
         * built from PrivacyPolicy.privacyUrl, and any other value the other privacy page.
         */
        fun start(context: Context, i: Int) {
            context.startActivity(Intent(context, PolicyActivity::class.java).putExtra("flag", i))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        var url = ""
        // A missing extra reads as 0, so starting the activity without the flag shows the user
        // agreement.
        when (intent.getIntExtra("flag", 0)) {
            0 -> {
                setTitle(R.string.user_agreement_content)
                url = "https://policy-pages.example/YSZC/yhxy.html"
            }
            2 -> {
                setTitle(R.string.privacy_policy_en)
                // The address ends with the package name plus ".html", so each app id gets its own
                // page.
                url = PrivacyPolicy.privacyUrl + this.packageName + ".html"
            }
            else -> {
                setTitle(R.string.privacy_policy_content)
                url = "https://policy-pages.example/YSZC/yinsizhengce.html"
            }
        }

        findViewById<WebView>(ViewIds.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.webView).setWebViewClient(object : WebViewClient() {
            // Both overloads are overridden, so the string-based and the request-based callbacks
            // both go through handleUri; the request version logs only the host.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                logMessage(this@PolicyActivity, "shouldOverrideUrlLoading: $url")
                return handleUri(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                logMessage(this@PolicyActivity, "shouldOverrideUrlLoading: ${request?.url?.host}")
                return handleUri(request?.url)
            }

            // Every link is loaded by the WebView itself.
            private fun handleUri(uri: Uri?): Boolean {
                return false
            }
        })

        findViewById<WebView>(ViewIds.webView).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Once progress reaches 100 the bar is hidden, and no branch here makes it visible
                // again.
                if (newProgress == 100) {
                    findViewById<ProgressLineView>(ViewIds.progressView).visibility = View.GONE
                } else {
                    findViewById<ProgressLineView>(ViewIds.progressView).animateTo(newProgress)
                }
            }
        })
        findViewById<WebView>(ViewIds.webView).loadUrl(url)
        findViewById<FloatingActionButton>(ViewIds.fab).visibility = View.GONE
    }

    /**
     * Forwards to the activity's log method; the client passes this@PolicyActivity because inside
     * the anonymous object, this is the WebViewClient.
     */
    private fun logMessage(activity: PolicyActivity, s: String) {
        activity.log(s)
    }

}
