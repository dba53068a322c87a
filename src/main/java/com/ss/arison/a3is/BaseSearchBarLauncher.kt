package com.ss.arison.a3is

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.arison.BaseAppDrawerLauncher
import com.ss.common.Logger
import indi.shinado.piping.bridge.ISwipe

/**
 * The launcher's start and search bar: types the init text once the pipes are loaded and then starts the
 * launcher (tutorials, startup items); searches everything through a search-bar window when the drawer is
 * off; keeps the hooks the themes below override.
 */
abstract class BaseSearchBarLauncher : BaseAppDrawerLauncher(), ISwipe {

    private var launcherStarted = false
    private var searchBar: Overlay? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onThemeReady()
        waitUntilReady(Runnable { displayInitText(Runnable { start() }) })
    }

    /** reads the host's "extra.should.animate" */
    open fun isShouldAnimate(): Boolean = intent?.getBooleanExtra("extra.should.animate", false) ?: false

    open fun onAllAnimationFinished() {
        log("all animation finished")
    }

    /** once the init text is typed: the launcher is up */
    fun start() {
        if (launcherStarted) return
        launcherStarted = true
        onLauncherStarted()
    }

    open fun onLauncherStarted() {
        log("launcher started")
    }

    // the console widget types the init text itself once it has entered: the launcher starts after that too
    override fun displayInitText(runnable: Runnable) {
        super.displayInitText(Runnable { runnable.run(); start() })
    }

    fun displayInitText(text: String, then: () -> Unit) {
        if (text.isEmpty()) handler.post { then() }
        else input(text, OnMessageDisplayedCallback { then() })
    }

    open fun isWidgetShown(): Boolean = false

    open fun clearOverlays() {
        searchBar?.dismiss {}
        searchBar = null
    }

    open fun onInputHidden() {
        log("input hidden")
    }

    /** the theme's settings are in place */
    open fun onThemeReady() {
        if (configurations.isFirstTimeUsing("theme_from_assets")) loadThemeFromAssets()
    }

    open fun onThemeRefresh() {
        log("theme refreshed")
    }

    open fun loadThemeFromAssets() {
        log("load theme from assets")
    }

    fun getBottomContainer(): View? = getPlaceholderView()

    fun isTutorialRunning(): Boolean = configurations.tutorialStep() > 0

    fun log(msg: String) {
        Logger.d(javaClass.simpleName, msg)
    }

    fun debugLog(msg: String) {
        log(msg)
    }

    // ---- the ad layers: a window ad hides the banner; a shown bottom widget holds the banner back

    override fun hideAd() {
        getPlaceholderView()?.removeAllViews()
    }

    override fun isPausedState(): Boolean = isWidgetShown()

    // ---- FlagSource: "enabled" = the drawer opened

    override fun isEnabled(): Boolean = openDrawer()

    override fun isSwipeEnabled(direction: String): Boolean = configurations.isSwipeEnabled(direction)

    override fun search(
        filter: String,
        shouldGroup: Boolean,
        shouldSort: Boolean,
        callback: AdvanceConsole.SearchResultCallback
    ) {
        searchBar?.dismiss {}
        val bar = LinearLayout(that)
        bar.orientation = LinearLayout.VERTICAL
        val edit = EditText(that)
        edit.hint = filter
        edit.setTextColor(textColor)
        val results = LinearLayout(that)
        results.orientation = LinearLayout.VERTICAL
        bar.addView(edit)
        bar.addView(results)
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                results.removeAllViews()
                val text = s?.toString() ?: ""
                if (text.isEmpty()) return
                var found = mPipeManager.search(text)
                if (shouldSort) found = found.sortedBy { it.displayName }
                if (shouldGroup) found = found.sortedBy { it.id }
                for (pipe in found.take(MAX_RESULTS)) {
                    val item = TextView(that)
                    item.text = pipe.displayName
                    item.setTextColor(textColor)
                    item.setOnClickListener {
                        clearOverlays()
                        callback.onResultSelected(pipe, true)
                    }
                    results.addView(item)
                }
            }
        })
        searchBar = displayOverlay(bar, null, 300, ViewGroup.LayoutParams.WRAP_CONTENT, null)
        edit.requestFocus()
    }

    companion object {
        private const val MAX_RESULTS = 12
    }
}
