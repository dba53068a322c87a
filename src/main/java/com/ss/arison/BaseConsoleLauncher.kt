/*
 * Base launcher that puts a console widget inside a plugin window frame in the console container,
 * and forwards console text, theme, font and lifecycle calls to both. onContentViewSet reads the
 * stored style and widget id and builds the pair through initConsoleWidget, so most overrides need
 * it to have run first. Start paths reveal the plugin content and then call widget.enter, after
 * which a lock overlay may be shown. Tapping that overlay starts a purchase flow that falls back
 * to a free-apply flow. Event bus handlers rebuild the widget when its id or style changes, and
 * retype the init text.
 */
package com.ss.arison

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.console.MessageConsole
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.arison.multiple.BaseAnimatedLauncher
import com.ss.arison.multiple.LaunchSource
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWindow
import com.ss.arison.widget.WidgetFactory
import com.ss.berris.BillingService
import com.ss.berris.impl.AppConfig
import com.ss.berris.options.Toggle
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.analytics.RemoteConfigManager

abstract class BaseConsoleLauncher : BaseAnimatedLauncher() {

    /**
     * The JvmName renames keep the generated accessors from clashing with the explicit
     * getConsoleStyle/setConsoleStyle functions. The value is the default style id that
     * initConsoleWidget passes to PluginFactory.
     */
    @get:JvmName("consoleStyleValue") @set:JvmName("consoleStyleValue") protected var consoleStyle: Int = 0

    /**
     * lateinit: first set in initConsoleWidget and replaced on each rebuild; reading it before
     * onContentViewSet throws.
     */
    private lateinit var widget: ArisWidget

    /**
     * Frame window around the widget view; it is recreated together with widget.
     */
    private lateinit var consolePlugin: PluginWindow

    /**
     * Only MessageConsole widgets take clear and input calls; other widget kinds ignore console
     * text.
     */
    protected fun isClearableWidget(): Boolean = widget is MessageConsole

    protected fun setConsoleStyle(style: Int) {
        consoleStyle = style
    }

    protected fun getConsoleStyle(): Int = consoleStyle

    /**
     * With empty text the runnable still runs, but 100 ms later through a Handler on the current
     * thread's looper; otherwise it runs once the typed text has been displayed.
     */
    final override fun typeInitText(initText: String, runnable: Runnable) {
        if (initText.isEmpty()) {
            Handler().postDelayed(runnable, 100)
        } else {
            inputThenRun(initText, runnable)
        }
    }

    override fun clear() {
        super.clear()
        if (widget is MessageConsole) {
            (widget as MessageConsole).clear()
        }
    }

    /**
     * For a widget that is not a MessageConsole, the string is dropped and the callback is never
     * invoked.
     */
    override fun input(string: String, callback: OnMessageDisplayedCallback?) {
        if (widget is MessageConsole) {
            (widget as MessageConsole).input(string, callback)
        }
    }

    override fun input(string: String) {
        input(string, null)
    }

    /**
     * Event bus handler that clears the console and retypes the event's text with a no-op
     * continuation.
     */
    @Subscribe
    fun restartTypingInitText(event: TextHolder) {
        clear()
        typeInitText(event.text) { }
    }

    override fun onResume() {
        super.onResume()
        widget.onResume()
    }

    override fun onPause() {
        super.onPause()
        widget.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        widget.onDestroy()
    }

    /**
     * Animated start; then runs only after widget.enter finishes and the lock overlay check has
     * run.
     */
    override fun startAnimation(then: () -> Unit) {
        D("ANIMM start console")
        startConsole(true, then)
    }

    /**
     * Non-animated start with a no-op continuation.
     */
    override fun showLoadingView() {
        D("ANIMM start console w/o animate")
        startConsole(false, ConsoleIdleAction)
    }

    /**
     * When premium turns on, the lock animation plays and console_locked is stored as false, so
     * applyLockOverlay no longer shows the lock.
     */
    override fun onPremiumChangedEvent(event: Toggle) {
        super.onPremiumChangedEvent(event)
        if (event.enabled) {
            relockConsole()
        }
    }

    override fun onContentViewSet() {
        super.onContentViewSet()
        // The style is read before initConsoleWidget so that its default styleId picks up the
        // stored value.
        consoleStyle = configurations.consoleStyle
        initConsoleWidget(configurations.consoleWidgetId)
    }

    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        consolePlugin.setTypeface(typeface)
        widget.setTypeface(typeface)
    }

    override fun setTextSize(textSize: Int) {
        super.setTextSize(textSize)
        widget.setTextSize(textSize)
    }

    override fun setupThemeColor(foreground: Int) {
        super.setupThemeColor(foreground)
        consolePlugin.setTitleColor(foreground)
        widget.setTextColor(foreground)
    }

    override fun setupConsoleThemeColor(backgroundColor: Int, textColor: Int) {
        super.setupConsoleThemeColor(backgroundColor, textColor)
        // Console background and text colors go only to the plugin frame, not to the widget.
        consolePlugin.onLayoutChanged(backgroundColor, textColor)
    }

    /**
     * Returning false makes inputThenRun skip both clearing and typing, and run its runnable at
     * once.
     */
    open fun isInputClearEnabled(): Boolean = true

    @Subscribe
    fun onWidgetIdChanged(event: WidgetIdChangedEvent) {
        reloadWidget(event.widgetId)
    }

    /**
     * Only destroys the old widget, without pausing it first, then rebuilds with the new style and
     * replays the animated start.
     */
    @Subscribe
    open fun onConsoleStyleChanged(event: ConsoleStyleChangedEvent) {
        widget.onDestroy()

        consoleStyle = event.style
        initConsoleWidget(configurations.consoleWidgetId, event.style)

        startConsole(true, ConsoleEmptyAction)
    }

    /**
     * Order matters: the container is emptied, then the widget is created and bound, then the
     * plugin is created for styleId. The widget view is built inside the plugin's content group,
     * and whatever view plugin.addView returns is what goes into the container. styleId defaults
     * to consoleStyle as it is at call time.
     */
    private fun initConsoleWidget(widgetId: Int, styleId: Int = consoleStyle) {
        val container = that.findViewById<ViewGroup>(ViewIds.console_container)
        container.removeAllViews()

        widget = WidgetFactory.createWidget(widgetId)
        widget.onCreate(that, this)

        consolePlugin = PluginFactory.createPlugin(styleId)
        consolePlugin.bindTerminal(object : PluginContext {
            override fun getName(): String = "console"

            override fun getContext(): Context = that

            // Casts the host to IConfigBridge, which throws if the host does not implement it.
            override fun onDestroy() {
                (that as IConfigBridge).selectConsole()
            }

            override fun getConsole(): Console = this@BaseConsoleLauncher

        }, container)
        consolePlugin.setupGestures()
        consolePlugin.setTitleColor(getThemeTextColor())

        val widgetView = widget.getView(consolePlugin.getContentGroup())
        container.addView(consolePlugin.addView(widgetView))

        widget.setTextColor(getThemeTextColor())
    }

    private fun relockConsole() {
        consolePlugin.playLockAnimation()
        configurations.set("console_locked", false)
    }

    /**
     * Rebuilds without animation; the new widget is resumed and recolored inside the reveal
     * callback because initConsoleWidget never resumes it.
     */
    private fun reloadWidget(widgetId: Int) {
        destroyWidget(widgetId)

        consolePlugin.revealContent {
            Logger.d("ConsoleDisplayWidget", "start: 3")
            widget.enter(ConsoleDisplayEmptyAction, false)
            widget.onResume()
            consolePlugin.setTitleColor(getThemeTextColor())
            widget.setTextColor(getThemeTextColor())
        }
    }

    /**
     * widgetId is the id of the replacement widget; the current one is paused and destroyed before
     * the rebuild.
     */
    private fun destroyWidget(widgetId: Int) {
        widget.onPause()
        widget.onDestroy()
        initConsoleWidget(widgetId)
    }

    private object ConsoleEmptyAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * The label joins category and label with an underscore, e.g. ("locked", "go") gives
     * "locked_go".
     */
    private fun logUnlockEvent(pipeId: String, category: String, label: String) {
        Analytics.logEvent(
            that,
            "PL6",
            pipeId,
            "${category}_$label"
        )
    }

    private object ConsoleIdleAction : () -> Unit {
        override fun invoke() = Unit
    }

    private object ConsoleDisplayEmptyAction : () -> Unit {
        override fun invoke() = Unit
    }

    /**
     * Animated starts run then after enter completes. Non-animated starts call then right after
     * requesting the reveal, so it may run before the widget has entered. The lock overlay is
     * applied after enter in both cases.
     */
    private fun startConsole(animate: Boolean, then: () -> Unit) {
        if (animate) {
            consolePlugin.revealContent {
                Logger.d("ConsoleDisplayWidget", "start: 1")
                widget.enter({
                    applyLockOverlay()
                    then()
                }, animate)
            }
        } else {
            consolePlugin.revealContent {
                Logger.d("ConsoleDisplayWidget", "start: 2")
                widget.enter({
                    applyLockOverlay()
                }, animate)
            }
            then()
        }
    }

    /**
     * The lock shows only if the remote feature flag is on, the user is not premium, and
     * console_locked is not false (unset counts as true).
     */
    private fun applyLockOverlay() {
        if (getRemoteConfig().isEnabled(RemoteConfigManager.consoleLockFeature())) {
            if (!isPremium) {
                if (configurations.getBoolean("console_locked", true)) {
                    consolePlugin.showLockArea()
                    consolePlugin.getTextArea().setOnClickListener { onLockClicked() }
                }
            }
        }
    }

    /**
     * When free unlock is disabled, or the host is not an IConfigBridge, nothing happens and then
     * is never called.
     */
    private fun tryUnlockConsole(pipeId: String, then: () -> Unit) {
        if (AppConfig.isFreeUnlockDisabled()) {
            // free unlock is not offered
        } else if (that is IConfigBridge) {
            logUnlockEvent(pipeId, "locked", "go")
            applyForFreeLock(pipeId, then)
        }
    }

    private fun applyForFreeLock(pipeId: String, then: () -> Unit) {
        logUnlockEvent(pipeId, "locked", "show")
        (that as IConfigBridge).applyForFree(pipeId, "") { status: IConfigBridge.Status ->
            logUnlockEvent(pipeId, "locked", status.toString())
            // Every status is logged, but only APPLIED runs then and posts LaunchSource; all other
            // statuses stop here.
            if (status == IConfigBridge.Status.APPLIED) {
                logUnlockEvent(pipeId, "unlock", "watch")

                then()
                EventBus.getDefault().post(LaunchSource(pipeId))
            }
        }
    }

    private fun inputThenRun(s1: String, r: Runnable?) {
        if (isInputClearEnabled()) {
            if (widget is MessageConsole) {
                (widget as MessageConsole).clear()
            }

            if (s1.isNotEmpty()) {
                // The runnable is deferred until the typed message has finished displaying.
                input(s1, OnMessageDisplayedCallback { runIfNotNull(r) })
                return
            }
        }
        runIfNotNull(r)
    }

    private fun runIfNotNull(r: Runnable?) {
        r?.run()
    }

    /**
     * A successful unlock calls relockConsole, which stores console_locked as false.
     */
    private fun onLockClicked() {
        unlockConsole("unlockConsole") {
            relockConsole()
        }
    }

    /**
     * PURCHASED_SINGLE and PURCHASED_VIP take the same path; any other purchase state falls back
     * to tryUnlockConsole with the same onUnlock.
     */
    open fun unlockConsole(from: String, onUnlock: () -> Unit) {
        (that as BillingService).requestPurchase(true, from) {
            if (it == BillingService.PurchaseState.PURCHASED_SINGLE) {
                logUnlockEvent(from, "unlock", "purchase")
                EventBus.getDefault().post(LaunchSource(from))
                onUnlock()
            } else if (it == BillingService.PurchaseState.PURCHASED_VIP) {
                logUnlockEvent(from, "unlock", "purchase")
                EventBus.getDefault().post(LaunchSource(from))
                onUnlock()
            } else {
                tryUnlockConsole(from, onUnlock)
            }
        }
    }
}
