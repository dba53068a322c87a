package com.ss.berris.home2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens links: web pages, store listings and e-mails, each in the app that handles it. */
object DeepLinkRouter {

    private const val STORE_HOST = "play.google.com"

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** a store listing ("https://play.google.com/store/apps/details?id=..." or "market://..."), in the store app if there is one */
    @JvmStatic
    fun openMarketLink(context: Context, url: String) {
        val uri = Uri.parse(url)
        val id = uri.getQueryParameter("id")
        val market = if (uri.scheme == "market" || id == null) uri else Uri.parse("market://details?id=$id")
        if (!start(context, Intent(Intent.ACTION_VIEW, market)) && uri.scheme != "market") openUrl(context, url)
    }

    /** any link: store links go to the store, the rest to their handler */
    @JvmStatic
    fun open(context: Context, url: String) {
        val uri = Uri.parse(url)
        if (uri.scheme == "market" || uri.host == STORE_HOST) openMarketLink(context, url) else openUrl(context, url)
    }

    @JvmStatic
    fun sendEmail(context: Context, to: String, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)
        start(context, intent)
    }
}
