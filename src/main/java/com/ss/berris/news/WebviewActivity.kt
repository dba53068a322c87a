/*
 * Shows a web page in a WebView and routes some links out of it. Store links go to the market
 * router, and intent: URIs launch as browsable intents with no explicit component or selector.
 * aris: links open in-app screens, and all other links load in the page. The URL comes from the
 * "url" extra set by start. A progress line tracks loading, and the floating button shares that
 * URL.
 */
package com.ss.berris.news

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import billing.InAppBilling
import com.ss.a2is.hud.R
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.home2.DeepLinkRouter
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.common.share.ShareDialog
import com.ss.common.terminal.BaseActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ss.views.ProgressLineView

class WebviewActivity : BaseActivity() {
    /**
     * These views are looked up on every access, so they are only usable after setContentView in
     * onCreate.
     */
    private val webView get() = findViewById<WebView>(R.id.webView)
    private val progressView get() = findViewById<ProgressLineView>(R.id.progressView)
    private val fab get() = findViewById<FloatingActionButton>(R.id.fab)

    companion object {
        // The "url" extra key must match the one read in onCreate.
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebviewActivity::class.java).putExtra("url", url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        // A missing extra gives an empty string, which is still passed to loadUrl.
        val url = intent.getStringExtra("url") ?: ""
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            private fun handleUri(uri: Uri?): Boolean {
                // Returning false lets the WebView load the URL itself, while true means it was
                // handled here.
                if (uri == null) return false
                // The host is checked before the scheme, so any URL on this host goes to the
                // market router.
                if (uri.host == "play.google.com") {
                    DeepLinkRouter.openMarketLink(this@WebviewActivity, uri.toString())
                    return true
                }
                if (uri.scheme == "intent") {
                    return try {
                        val target = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                        // A page may only reach targets that accept browsable links
                        target.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With no component and no selector, the intent resolves only by its
                        // action, data and categories, so a page cannot name a specific activity.
                        target.component = null
                        target.selector = null
                        startActivity(target)
                        true
                    } catch (e: java.lang.Exception) {
                        false
                    }
                }
                if (uri.scheme == "aris") {
                    // Unknown aris hosts do nothing, but the method still returns true, so aris:
                    // URLs never load in the page.
                    when (uri.host) {
                        "configuration" -> ConfigFragment.startTerminal(this@WebviewActivity, Bundle())
                        "go_premium" -> InAppBilling.goPremium(this@WebviewActivity, "campaign")
                        "theme_store" -> ThemeStoreFragment.start(this@WebviewActivity, null)
                    }
                    return true
                }
                return false
            }

            // This String overload serves older API levels, and the request overload below serves
            // newer ones. Both go through handleUri.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                this@WebviewActivity.log("shouldOverrideUrlLoading: $url")
                return handleUri(Uri.parse(url))
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                this@WebviewActivity.log("shouldOverrideUrlLoading: ${request?.url?.host}")
                // A null request gives a null URI, which handleUri treats as not handled.
                return handleUri(request?.url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // The line is hidden at 100; any other value animates it to the new progress.
                if (newProgress == 100) {
                    progressView.visibility = View.GONE
                } else {
                    progressView.animateTo(newProgress)
                }
            }
        }
        // The page loads only after both clients are set, so the first navigation already goes
        // through them.
        webView.loadUrl(url)

        fab.setOnClickListener {
            // This shares the launch URL, not whatever page the user has since navigated to.
            ShareDialog(this@WebviewActivity, url).share2()
        }
    }
}
