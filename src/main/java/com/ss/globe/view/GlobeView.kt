package com.ss.globe.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class GlobeView constructor(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    private var pageLoaded: Boolean = false
    /**
     * Scripts requested before the first onPageFinished wait here and are replayed in order once
     * the page reports finished, then cleared.
     */
    private val pendingScripts = ArrayList<String>()

    init {
        //set up globe view
        webChromeClient = GlobeChromeClient()
        setBackgroundColor(Color.TRANSPARENT)
        settings.apply {

            cacheMode = WebSettings.LOAD_DEFAULT
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = true
            allowUniversalAccessFromFileURLs = true
            setDisplayZoomControls(false)
        }
    }

    fun loadGlobe(){
        loadUrl("file:///android_asset/globe/globe.html")

        webViewClient = object : WebViewClient(){

            private fun centerScroll(view: WebView){
                // Measuring with UNSPECIFIED yields the content's natural size, so halving the
                // difference centres it: content 1200 wide in a 1000-wide view scrolls x to 100.
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                val height = view.measuredHeight
                val viewHeight = view.height

                val width = view.measuredWidth
                val viewWidth = view.width
                view.scrollTo((width - viewWidth)/2, (height - viewHeight)/2)


                Log.d("MainActivity", "size: $width, $height-> $viewWidth, $viewHeight")

            }

            override fun onPageFinished(view: WebView?, url: String?) {
                pageLoaded = true
                // Centring runs 1500 ms after the finish callback, posted to the view's own queue.
                view?.postDelayed({view?.let { centerScroll(it) } }, 1500)

                // Replay goes through loadUrl, the same path used once pageLoaded is true.
                if(pendingScripts.isNotEmpty()){
                    pendingScripts.forEach {  loadUrl(it)}
                    pendingScripts.clear()
                }

            }
        }
    }

    /**
     * Clears history and cache, blanks the page and pauses before super.destroy(); the view is not
     * meant for use afterwards.
     */
    override fun destroy() {
        this.clearHistory()
        // NOTE: clears RAM cache, if you pass true, it will also clear the disk cache.
        // Probably not a great idea to pass true if you have other WebViews still alive.
        this.clearCache(true)

        // Loading a blank page is optional, but will ensure that the WebView isn't doing anything when you destroy it.
        this.loadUrl("about:blank")

        this.onPause()
        this.removeAllViews()
        this.destroyDrawingCache()

        // NOTE: This pauses JavaScript execution for ALL WebViews,
        // do not use if you have other WebViews still alive.
        // If you create another WebView after calling this,
        // make sure to call resumeTimers().
        this.pauseTimers()

        super.destroy()
    }

    fun setGlobeBackgroundColor(color: Int){
        // Masking drops the alpha byte and pads to six hex digits: 0xFF00FF80 becomes "00ff80",
        // sent here with a "0x" prefix.
        val hexString = "%06x".format(color and 0xFFFFFF)
        val script = "javascript:changeGlobeBackgroundColor('0x${hexString}')"
        if(pageLoaded) {
            loadUrl(script)
        }
        else {
            pendingScripts.add(script)
        }
    }

    fun setThemeColor(color: Int){
        try {
            val hexString = "%06x".format(color and 0xFFFFFF)
            // Same six-digit value as the background colour, but sent with a "#" prefix.
            val script = "javascript:changeGlobeThemeColor('#${hexString}')"
            if(pageLoaded) {
                loadUrl(script)
            }
            else {
                pendingScripts.add(script)
            }
        }catch (e: Exception){

        }
    }

    /**
     * Touch events are never dispatched to the page.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean = false
}
