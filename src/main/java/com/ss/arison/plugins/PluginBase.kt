/*
 * Provides the shared base for a plugin shown inside a host activity. It builds the plugin's view,
 * either bare or wrapped in a PluginWindow, and covers non-free plugins with a lock area whose
 * click starts an unlock flow. That flow offers, in order, a free-method dialog, a set-home
 * dialog, a rate-us dialog and a login dialog, each capped by remote config and stored display
 * counts, and otherwise falls back to an ad or a purchase. A successful unlock stores the plugin
 * in its slot through PluginSettings and is broadcast on EventBus. registerEvents must run before
 * events can arrive, and destroy unregisters.
 */
package com.ss.arison.plugins

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.ss.aris.open.console.Console
import com.ss.common.Logger
import com.ss.arison.ColorResourceIds
import com.ss.arison.LayoutRes
import com.ss.arison.ResourceBools
import com.ss.arison.StringResourceIds
import com.ss.arison.StyleRes
import com.ss.arison.ViewIds
import com.ss.arison.multiple.PluginLockEvent
import com.ss.berris.BillingService
import com.ss.berris.DialogActivity
import com.ss.berris.analytics.Analytics
import com.ss.berris.options.Toggle
import com.ss.berris.impl.AppConfig
import app.analytics.RemoteConfigManager

import g.l.a.h_2
import g.l.a.j.a
import g.l.a.k.b.b_2

import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.config.InternalConfigs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The host context is cast to BillingService, IConfigBridge, DialogActivity or Activity on
 * different paths, so features silently drop out or casts fail when it lacks one of them.
 */
abstract class PluginBase(
    private val context: Context,
    @get:JvmName("console") val console: Console,
    private val container: ViewGroup?
) : Plugin {

    /**
     * Slot number; the other slot is derived as 2 when this is 1 and as 1 for any other value.
     */
    var pluginId = 0

    /**
     * Must be assigned before tryLock, performUnlock or the ad flow run, or the lateinit access
     * throws.
     */
    lateinit var pluginConfig: PluginConfig

    val configHelper = RemoteConfigManager()

    val internalConfigs: InternalConfigs = InternalConfigs(context)

    /**
     * Fixed at construction; later changes to the remote flag or first-use state are not seen.
     */
    private val showTutorial: Boolean

    /**
     * Stays -1 until setPosition is called.
     */
    private var position = -1

    // the slot's text colour, shown as the window's title colour
    open fun setPosition(value: Int) {
        position = value
        // Before createDisplayView builds a window, only the stored value changes.
        pluginView?.setTitleColor(position)
    }

    private var pluginView : PluginWindow? = null

    /**
     * Recomputed in tryLock from the host's login state and set by onPremiumChanged.
     */
    var isPremium: Boolean
        private set
    var isResumed: Boolean
        private set

    /**
     * -1 means nothing is selected, which is the only state in which tryLock locks; onDestroy
     * passes it on to the host.
     */
    var selectedPlugin: Int = -1

    /**
     * The tutorial needs both the remote flag and first-time use of the plugin-selection tutorial.
     */
    init {
        showTutorial = configHelper.getBoolean(RemoteConfigManager.showPTutorialOnStart)
                && internalConfigs.isFirstTimeUsing("tutorial_select_plugin")

        isPremium = context is BillingService && context.isLoggedIn()
        isResumed = true
    }

    /**
     * Non-null only when the console itself implements PluginConsoleHandler.
     */
    val tutorialConsole: PluginConsoleHandler? = console as? PluginConsoleHandler

    init {
        configHelper.getInt(RemoteConfigManager.pluginIntConfig)
    }

    /**
     * Set only by the login dialog's positive button, so a login started elsewhere does not unlock
     * this plugin.
     */
    private var pendingLogin: Boolean = false

    /**
     * Posting WidgetIdHolder makes the instance whose pluginId equals otherId unlock itself in
     * onPluginUnlocked. A purchase restore follows only while the remote switch is on and the
     * stored display count is below the remote cap; for otherId 2 the restore key is "unlock2".
     */
    internal fun unlockOther(otherId: Int) {
        debugLog("doUnlockTheOther")
        EventBus.getDefault().post(WidgetIdHolder(otherId))
        if (configHelper.getBoolean(RemoteConfigManager.bEP4premium) && internalConfigs.getDisplayedTime("free_premium_v2") < configHelper.getInt(
                RemoteConfigManager.cEP4premium
            )
        ) {
            if (context is BillingService) {
                context.restorePurchase("unlock$otherId")
            }
        }
    }

    open fun onPause() {
        debugLog("onPause")
        isResumed = false
        isPaused = true
    }

    open fun onResume() {
        debugLog("onResume")
        isResumed = true
    }

    // locks the plugin after a short delay unless it is free, selected or the user is premium
    fun tryLock(performUnlock: Boolean) {
        // A false resource flag turns locking off entirely.
        if (!context.resources.getBoolean(ResourceBools.lock_plugin)) return
        isPremium = context is BillingService && context.isLoggedIn()
        // A no-argument Handler binds to the calling thread's looper, so tryLock must be called on
        // a looper thread.
        val uiHandler = Handler()

        debugLog("tryLock: ${pluginConfig.isFree()}, $isPremium, $selectedPlugin, $destroyed")
        // Locks only a paid plugin in an empty selection for a non-premium user.
        if (!pluginConfig.isFree() && selectedPlugin == -1 && !isPremium) {
            uiHandler.postDelayed({
                // A destroy within the 300 ms delay cancels the lock.
                if (destroyed) return@postDelayed
                applyLock()

                // The tutorial appears 500 ms after the lock, and only when the caller asks for
                // it.
                if (showTutorial && performUnlock) {
                    uiHandler.postDelayed({ displayTutorial() }, 500)
                }
            }, 300)
        }
    }

    /**
     * On a host that is not a BillingService the listener is never called, so the flow just stops.
     */
    private fun askForUnlock(sku: String, listener: (Boolean) -> Unit) {
        if (context is BillingService) {
            context.requestPurchase(true, sku, PurchaseStateListener(listener))
        }
    }

    // tries each free unlock method in turn and falls back to watching an ad
    private fun checkUnlockFlow(manualUnlock: Boolean) {
        if (AppConfig.shouldSkipUnlock()) {
            return
        }

        // On a host that is not an IConfigBridge a click on the lock does nothing.
        if (context is IConfigBridge) {
            logEvent("locked", "go")
            // Each show step returns true once it displays something, and short-circuiting stops
            // the chain there; the ad appears only when all four decline.
            if (!showFreeMethodIfNeeded(context) && !showSetHomeDialog(context) && !showRateUsDialog() && !showLoginDialog(
                    context
                )
            ) {
                watchAdToUnlock(context, manualUnlock)
            }
        }
    }

    private fun debugLog(msg: String) {
        Logger.d(this.javaClass.simpleName, msg)
    }

    open fun destroy() {
        destroyed = true
        EventBus.getDefault().unregister(this)
    }

    open fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    /**
     * Every registered instance locks on any PluginLockEvent, whatever its pluginId.
     */
    @Subscribe
    fun lockPlugin(event: PluginLockEvent) {
        applyLock()
    }

    open fun applyLock() {
        debugLog("lock")
        logEvent("locked", "show")
        pluginView?.showLockArea()
        val lockView = pluginView?.getLockArea()
        // consumes clicks on the lock area
        lockView?.setOnClickListener {
        }

        // Only the text area starts unlocking; the rest of the lock area just swallows taps.
        val textArea: View? = (lockView?.findViewById(ViewIds.text_area))
        textArea?.setOnClickListener {
            val setHomeFirstTimeEnabled = configHelper.getBooleanByCountry(
                context,
                RemoteConfigManager.setHomeToUnlockPlugin1st,
                false
            )

            // With premium-first on, a purchase prompt comes first; on failure the user gets
            // either the first-time set-home offer or the full flow as a manual unlock.
            if (configHelper.getBoolean(RemoteConfigManager.unlockPluginPremium1st)) {
                askForUnlock("unlockWidget") {
                    if (it) {
                        performUnlock("purchase")
                        EventBus.getDefault().post(UnusedHolder())
                    } else {
                        if (setHomeFirstTimeEnabled && internalConfigs.isFirstTimeUsing(
                                "tutorial_select_plugin"
                            )
                        ) {
                            setHomeAppToUnlock("PF")
                        } else {
                            checkUnlockFlow(true)
                        }
                    }
                }
            } else {
                // Without premium-first, the same first-time check applies, and otherwise the flow
                // runs as an automatic unlock.
                if (setHomeFirstTimeEnabled && internalConfigs.isFirstTimeUsing(
                        "tutorial_select_plugin"
                    )
                ) {
                    setHomeAppToUnlock("P")
                } else {
                    checkUnlockFlow(false)
                }
            }
        }
    }

    //1st method - free method
    private fun showFreeMethodIfNeeded(context: Context): Boolean {
        val displayedTimes =
            internalConfigs.getCampaignDisplayTimes("free_method_dialog")
        val max = configHelper.getIntByCountry(
            context,
            RemoteConfigManager.showFreeMethodMax3, FREE_METHOD_AD
        )
        debugLog("showFreeMethod: $displayedTimes, $max")
        // A cap of 0 can never exceed the count, so the dialog is skipped and the chain moves on.
        if (displayedTimes < max) {
            showFreeMethodDialog(context)
            return true
        }

        return false
    }

    private fun showFreeMethodDialog(context: Context) {
        val bridge = context as IConfigBridge
        logEvent("locked", "FM_show")
        internalConfigs.updateCampaignLastDisplayTime("free_method_dialog")
        bridge.showFreeMethodDialog("PL2") {
            // For non-premium users, choosing to earn points opens the set-home step directly,
            // whatever its own cap says.
            if (!isPremium && IConfigBridge.Status.GO_EARN_POINTS == it) {
                showSetHomeDialog(context)
            }
        }
    }

    //2nd method - set home
    private fun showSetHomeDialog(context: Context): Boolean {
        // Same cap pattern as the free method, against its own counter.
        if (internalConfigs.getCampaignDisplayTimes("set_home_unlock_dialog") < configHelper.getIntByCountry(
                context,
                RemoteConfigManager.showSetHomeMax2, SHOW_SET_HOME_DIALOG
            )
        ) {
            logEvent("locked", "setH_show")
            internalConfigs.updateCampaignLastDisplayTime("set_home_unlock_dialog")
            setHomeAppToUnlock("PL2")
            return true
        }

        return false
    }

    /**
     * The default callback unlocks only on success and reports the slot change through
     * SlotChangeListener. The host must be a DialogActivity or the cast throws.
     */
    private fun setHomeAppToUnlock(
        replaceFrom: String,
        callback: (Boolean) -> Unit = {
            if (it) {
                performUnlock(replaceFrom, SlotChangeListener(this))
            }
        }
    ) {
        val dialog = (context as DialogActivity).createDialog()
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes.dialog_set_default_home_free_unlock, null)
        dialog.setContentView(view)
        // Not cancelable, so only the two buttons close it and call back.
        dialog.setCancelable(false)
        dialog.show()

        dialog.findViewById<View>(ViewIds.btn_negative)?.setOnClickListener {
            dialog.dismiss()
            callback(false)
        }

        dialog.findViewById<View>(ViewIds.btn_positive)?.setOnClickListener {
            dialog.dismiss()
            // When the console is not an ITutorial, the positive button closes the dialog without
            // calling the callback.
            if (console is ITutorial) {
                console.goSetDefaultHomeApp(replaceFrom) {
                    callback(it)
                }
            }
        }
    }

    //3rd method - rate us
    private fun showRateUsDialog(): Boolean {
        val displayedTimes = internalConfigs.getCampaignDisplayTimes("rate_us_unlock_dialog")
        val max = configHelper.getIntByCountry(
            context,
            RemoteConfigManager.showRateUsMax2, FREE_METHOD_RATE_US
        )
        if (displayedTimes < max) {
            internalConfigs.updateCampaignLastDisplayTime("rate_us_unlock_dialog")
            logEvent("locked", "RU_show")
            // This cast throws for other hosts and otherwise smart-casts context for the rateUs
            // call.
            context as IConfigBridge

            context.rateUs(false) {
                logEvent("locked", "RU_$it")
                if (it) {
                    performUnlock("RU", SlotSelectListener(this))
                }
            }
            return true
        }

        return false
    }

    //4th method - log in
    private fun showLoginDialog(context: Context): Boolean {
        // The value returned while recording this check is what gets compared against the remote
        // gap.
        val displayedTimes =
            internalConfigs.updateCampaignLastDisplayTime("reward_as_free_method")
        val gap = configHelper.getIntByCountry(
            context,
            RemoteConfigManager.rewardAsFreeMethod, WATCH_AD_AS_FREE_METHOD
        )

        val isLoginAsFreeEnabled = configHelper.getBoolean(RemoteConfigManager.loginToUnlockPlugins)
        // Shown only while that value lies in [gap, gap + 2); with gap 2, the values 2 and 3 show
        // the dialog and 4 no longer does.
        if (isLoginAsFreeEnabled && displayedTimes >= gap && displayedTimes < gap + FREE_METHOD_LOGIN_AS_FREE_METHOD) {
            Analytics.logEvent(getContext(), "ULogin", "show")
            val dialog = Dialog(getContext(), StyleRes.MGDialog)

            dialog.setContentView(LayoutRes.dialog_log_in_to_unlock)
            dialog.show()
            dialog.findViewById<View>(ViewIds.btn_positive).setOnClickListener {
                // The login result comes back through onUserLoggedIn, which acts only while this
                // flag is set.
                pendingLogin = true
                Analytics.logEvent(getContext(), "ULogin", "click")
                EventBus.getDefault()
                    .post(LoginRequestEvent(4))
                dialog.dismiss()
            }

            dialog.findViewById<View>(ViewIds.btn_negative)
                .setOnClickListener { dialog.dismiss() }
            return true
        }

        return false
    }

    //last method - watch ad
    private fun watchAdToUnlock(
        ctx: Context,
        manualUnlock: Boolean
    ) {
        ctx as IConfigBridge

        logEvent("locked", UNLOCK_TYPE + "_show")
        ctx.watchAdToUnlock(
            UNLOCK_TYPE,
            "drawable://${pluginConfig.getIcon()}",
            false
        ) {
            logEvent("locked", UNLOCK_TYPE + "_" + it)
            // Only APPLIED unlocks, reported as "unlock_apply"; any other status goes to the
            // purchase fallbacks.
            if (it == IConfigBridge.Status.APPLIED) {
                performUnlock(UNLOCK_TYPE + "_apply")
            } else {
                // An automatic flow offers a purchase next, while a manual one has already seen
                // the purchase prompt before reaching the ad.
                if (!manualUnlock) {
                    askForUnlock("unlockWidget", PurchaseResultListener(this))
                }
                else {
                    if (UNLOCK_TYPE == "plugin"){
                        if (ctx is BillingService) {
                            ctx.requestPurchase(false, "tooManyVideos") {}
                        }
                    }
                }
            }

        }
    }

    /**
     * Set only by destroy() and read by the delayed lock in tryLock.
     */
    private var destroyed: Boolean = false
    /**
     * Reports the final selection to the host and does not tear anything down; the host callback
     * logs whether the choice was a preview and then resizes this plugin's slot through the
     * console.
     */
    override fun onDestroy() {
        if (context is DialogActivity) {
            logEvent("config", "select")

            if (context is IConfigBridge) {
                debugLog("select: $selectedPlugin")
                context.selectPlugins(pluginId, selectedPlugin) { status, isPreview ->
                    debugLog("preview: $selectedPlugin, $status")
                    if (isPreview) {
                        logEvent("preview", status.toString())
                    } else {
                        logEvent("select", status.toString())
                    }

                    if (tutorialConsole != null) {
                        tutorialConsole.resize(pluginId, status)
                    } else if (console is PluginConsoleHandler) {
                        console.resize(pluginId, status)
                    }
                }
            }
        }
    }

    /**
     * Subclasses build their content into the given group; the result becomes displayView.
     */
    abstract fun createView(viewGroup: ViewGroup): View

    private fun logEvent(category: String, action: String) {
        Analytics.logDetailedEvent(context, "PL4", category, action)
    }

    open fun setTypeface(typeface: Typeface) {
        pluginView?.setTypeface(typeface)
    }

    var isPaused = false

    lateinit var displayView: View

    /**
     * With layout -1 the content is built inside a detached FrameLayout and no window exists, so
     * lock, tutorial, title colour and typeface calls do nothing. Otherwise the window is bound,
     * given gestures and filled with the content, and its root view is returned.
     */
    fun createDisplayView(layout: Int): View {
        debugLog("getDisplayView")

        if (layout == -1) {
            displayView = createView(FrameLayout(getContext()))

            return displayView
        }

        pluginView = PluginFactory.createPlugin(layout)
        val v = pluginView!!
        v.bindTerminal(this, container)
        v.setupGestures()
        displayView = createView(v.getContentGroup())
        v.addView(displayView)
        return v.view
    }

    /**
     * Without a window, then runs at once; otherwise the host must be an Activity, and the
     * highlight radius uses the more-icon's width, which is 0 if it has not been laid out.
     */
    private fun displayTutorial(then: () -> Unit = {}) {
        logEvent("plugin", "tutorial")
        val window = pluginView
        if (window == null) {
            then()
            return
        }
        val target = window.getMoreIcon()
        val radius = target.width.toFloat()
        val activity = context as Activity
        val builder = b_2(activity)
        builder.e(target)
        builder.f(a(radius))
        builder.k(context.getString(StringResourceIds.tutorial_plugin_more_title))
        builder.j(context.getString(StringResourceIds.tutorial_plugin_more_content))
        val spotlightTarget = builder.g()
        val spotlight = h_2.w(activity)
        spotlight.q(ColorResourceIds.background)
        spotlight.o(200L)
        spotlight.m(DecelerateInterpolator(2.0f))
        spotlight.r(spotlightTarget)
        // TutorialListener calls then from its b() callback.
        spotlight.p(TutorialListener(then))
        spotlight.n(true)
        spotlight.t()
    }

    /**
     * With a window, onTerminalStart and then wait for the reveal to finish; without one they run
     * at once.
     */
    open fun start(then: () -> Unit) {
        debugLog("start")
        val window = pluginView
        if (window != null) {
            window.revealContent {
                onTerminalStart()
                then()
            }
        } else {
            onTerminalStart()
            then()
        }
    }

    open fun onStart() {}

    open fun onTerminalStart() {
        debugLog("onTerminalStart")
        onStart()
    }

    override fun getContext(): Context = context

    open fun onLayoutChanged(rows: Int, cols: Int) {
        pluginView?.onLayoutChanged(rows, cols)
    }

    override fun getConsole2(): Console = console

    fun getHostContext(): Context = context

    @Subscribe
    fun onPluginUnlocked(event: WidgetIdHolder) {
        // Only the instance whose slot matches the posted id unlocks.
        if (pluginId == event.getValue()) {
            performUnlock("theOther")
        }
    }

    @Subscribe
    fun onPremiumChanged(toggle: Toggle) {
        // A disabled toggle does not clear isPremium.
        if (toggle.enabled) {
            isPremium = toggle.enabled
            // The empty callback stops this unlock from spreading to the other slot.
            performUnlock("purchase") {}
        }
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        if (event.user != null && pendingLogin) {
            pendingLogin = false
            Analytics.logEvent(getContext(), "ULogin", "succeed")
            performUnlock("login") {
                // After a login unlock, the other slot unlocks too.
                unlockOther(if (pluginId == 1) 2 else 1)
            }
        }
    }

    /**
     * By default only report values containing "purchase" carry the unlock over to the other slot.
     */
    open fun performUnlock(
        reportValue: String,
        callback: (Int) -> Unit = {
            if (reportValue.contains("purchase")) {
                unlockOther(it)
            }
        }
    ) {
        debugLog("unlock $reportValue")
        logEvent(reportValue, "unlock")

        pluginView?.playLockAnimation()
        val prefs = PluginSettings(context)
        // Storing the plugin's id in its slot is what marks it unlocked for later reads.
        prefs.putSlot(pluginId, pluginConfig.getId())
        debugLog("update plugin, $pluginId, ${pluginConfig.getId()}")

        // For pluginId 1 with slot 2 still -1, the callback gets 2; when both slots are filled,
        // the unlock counts as complete instead.
        if ("premium" != reportValue) {
            val otherId = (if (pluginId == 1) 2 else 1)
            val otherPlugin = prefs.getSlot(otherId)
            if (otherPlugin == -1) {
                callback.invoke(otherId)
            } else {
                logEvent("unlock", "all")
                onUnlockAll()
            }
        }

        // Broadcast after every unlock, including "premium".
        EventBus.getDefault().post(PluginId(pluginId))
    }

    @Suppress("EmptyMethod")
    private fun onUnlockAll() {

    }

    open fun shouldShowLock(): Boolean {
        return false
    }

    override fun getName(): String {
        return getStableId()
    }

    /**
     * The default is built from hashCode(); a hashCode of 42 gives "STP-42".
     */
    open fun getStableId(): String {
        return "STP-${hashCode()}"
    }

    companion object {
        const val FREE_METHOD_AD = 0

        const val SHOW_SET_HOME_DIALOG = 0
        /**
         * Width of the range in showLoginDialog, which sets how many checks in a row can show the
         * login dialog.
         */
        const val FREE_METHOD_LOGIN_AS_FREE_METHOD = 2
        const val WATCH_AD_AS_FREE_METHOD = 2

        private const val FREE_METHOD_RATE_US = 1

        private const val UNLOCK_TYPE = "unlock"
    }
}
