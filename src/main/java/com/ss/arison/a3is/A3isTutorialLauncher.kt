/*
 * Shows the launcher's first-run guidance. About 400 ms after start it either shows a free-unlock
 * dialog or tries the set-home tutorial. Other hints are built as b_2 targets and passed to an h_2
 * chain. The numbered tutorial is the tutorialSteps array driven by runTutorialStep. The keyboard
 * and result steps move the chain on from their callback's b() by asking configurations for the
 * next index. shouldDisplayInstantRunTutorial is read in onCreate and cleared in displayResult, so
 * the instant-run hint shows at most once per instance.
 */
package com.ss.arison.a3is

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.ColorResourceIds
import com.ss.arison.LayoutRes
import com.ss.arison.StringResourceIds
import com.ss.arison.StyleRes
import com.ss.arison.ViewIds
import com.ss.berris.DialogActivity
import com.ss.berris.analytics.Analytics
import g.l.a.c
import g.l.a.h_2
import indi.shinado.piping.bridge.ITutorialBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe
import app.analytics.RemoteConfigManager

abstract class A3isTutorialLauncher : BaseA6isLauncher() {

    /**
     * Cleared together with its persisted first-time flag just before the instant-run hint is
     * shown, so later results in this instance skip the check.
     */
    private var shouldDisplayInstantRunTutorial = false

    /**
     * Passed to o(...) in every h_2 chain in this class.
     */
    private val animationDuration: Long = 200

    /**
     * Runs from onLauncherStarted only on the non-dialog branch and only when the "free_unlock"
     * first-time check holds. By default it does nothing.
     */
    open fun onFirstTimeFreeUnlock() = Unit

    /**
     * The index decides the step: 0 is the result tutorial and 1 is the keyboard tutorial.
     * runTutorialStep treats any index of 2 or more as the end.
     */
    private val tutorialSteps = arrayOf<() -> Unit>({
        showResultTutorial()
    }, {
        showKeyboardTutorial()
    })

    /**
     * Returns without tracking anything when the "selections" container or its first child is
     * missing. The child's width is passed to j.a.
     */
    private fun showInstantRunTutorial() {
        val container = findViewById<View>(android.R.id.content).findViewWithTag<ViewGroup>("selections")
        val view = container?.getChildAt(0) ?: return
        trackEvent("instantRun", "show")

        val size = view.width.toFloat()

        val step = g.l.a.k.b.b_2(that)
                .e(view)
                .f(g.l.a.j.a(size))
                .k(getString(StringResourceIds.tutorial_instant_run_title))
                .j(getString(StringResourceIds.tutorial_instant_run_content))
                .g()

        h_2.w(that)
                .q(ColorResourceIds.background)
                .o(animationDuration)
                .m(DecelerateInterpolator(2f))
                .r(arrayOf(step))
                .n(true)
                .t()
    }

    /**
     * Removes everything from the preview container first, so repeated calls never stack popups. A
     * tap on btn_ok only closes the popup, because its own listener takes the click. A tap
     * anywhere else on the popup also calls startTutorialIfIdle.
     */
    private fun showConfigPopup() {
        val button = findViewByAliasId(10)
                ?: return

        val previewContainer = findViewById<View>(ViewIds.theme_preview_container) as ViewGroup

        previewContainer.removeAllViews()

        val config = LayoutInflater.from(that).inflate(LayoutRes.layout_popup_tutorial_in_config, previewContainer, false)

        config.findViewById<View>(ViewIds.btn_ok).setOnClickListener {
            previewContainer.removeAllViews()
        }

        config.findViewById<View>(ViewIds.dialog_bar).apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            val loc = intArrayOf(0, 0)
            button.getLocationOnScreen(loc)
            // The bar sits to the right of and above the alias-10 button. For example, with the
            // button at (300, 900) and 3x density, 10dp is 30 and 80dp is 240, which gives
            // leftMargin 330 and topMargin 660.
            lp.leftMargin = (loc[0] + DisplayUtil.dip2px(that, 10f)).toInt()
            lp.topMargin = (loc[1] - DisplayUtil.dip2px(that, 80f)).toInt()
            layoutParams = lp
        }

        previewContainer.addView(config)

        config.setOnClickListener {
            previewContainer.removeAllViews()
            startTutorialIfIdle()
        }
    }

    /**
     * The target depends on configurations.inputMethod. When it is 0, the target is inset by 24dp
     * from the bottom-right corner. For example, a 1080x1920 screen at 3x gives size 72 and the
     * point (1008, 1848). Otherwise the target is at (540, 768) on the same screen, with j.a(0f)
     * and the system-keyboard content text.
     */
    fun showKeyboardTutorial() {
        trackEvent("basic", "show_keyboard")
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        val size = DisplayUtil.dip2px(that, 24f).toFloat()

        val target = if (this.configurations.inputMethod == 0) {
            g.l.a.k.b.b_2(this)
                    .c(width - size, height - size)
                    .f(g.l.a.j.a(size))
                    .k(getString(StringResourceIds.tutorial_keyboard_go_title))
                    .j(getString(StringResourceIds.tutorial_keyboard_go_content))
                    .g()
        } else {
            g.l.a.k.b.b_2(this)
                    .c((width / 2f), height / 2.5f)
                    .f(g.l.a.j.a(0f))
                    .k(getString(StringResourceIds.tutorial_keyboard_go_title))
                    .j(getString(StringResourceIds.tutorial_keyboard_go_content_system))
                    .g()
        }

        h_2.w(that)
                .q(ColorResourceIds.background)
                .o(animationDuration)
                .m(DecelerateInterpolator(2f))
                .r(arrayOf(target))
                .n(true)
                .p(object : c {
                    // Moves the chain on. If nextTutorialStep() returns 2 or more, runTutorialStep
                    // calls finishTutorial.
                    override fun b() {
                        runTutorialStep(configurations.`nextTutorialStep`())
                    }

                    override fun a() {}
                })
                .t()
    }

    /**
     * Runs after a 700 ms delay on a Handler for the calling thread. If findResultView returns
     * null, nothing is shown and no callback is registered, so the step chain stops here.
     */
    open fun showResultTutorial() {
        trackEvent("basic", "show_result")
        Handler().postDelayed({

            val container = findResultView()
            if (container != null) {
                val size = container.width.toFloat()

                val target = g.l.a.k.b.b_2(that)
                        .e(container)
                        .f(g.l.a.j.a(size))
                        .k(getString(StringResourceIds.tutorial_result_title))
                        .j(getString(StringResourceIds.tutorial_result_content))
                        .g()

                h_2.w(that)
                        .q(ColorResourceIds.background)
                        .o(animationDuration)
                        .m(DecelerateInterpolator(2f))
                        .r(arrayOf(target))
                        .n(true)
                        .p(object : c {
                            override fun b() {
                                runTutorialStep(configurations.`nextTutorialStep`())
                            }

                            override fun a() {}
                        })
                        .t()
            }
        }, 700)
    }

    override fun onLauncherStarted() {
        super.onLauncherStarted()
        log("start: ${isTutorialRunning()}")

        // After 400 ms it takes one of two branches. The dialog branch needs all three conditions
        // to be true. The else branch runs the first-time hook and the set-home tutorial, and
        // deactivates plugins only when no tutorial started.
        Handler().postDelayed({

            val isFistTimeLaunch = configurations.isFirstTimeUsing("free_unlock")
            val isFreeUnlockRoundJustStarted = remoteConfig.getBooleanByCountry(that, "free_unlock", false)
            log("free unlock: $isFreeUnlockRoundJustStarted, $isFistTimeLaunch, ${isTutorialRunning()}")

            if (isFreeUnlockRoundJustStarted && isTutorialRunning() && isFistTimeLaunch) {
                //deactivate all plugins firstly
                deactivatePlugins()
                (that as DialogActivity).createDialog().apply {
                    setContentView(LayoutRes.dialog_free_unlocked)
                    show()

                    findViewById<View>(ViewIds.btn_positive).setOnClickListener {
                        dismiss()
                    }

                    // Runs on every dismissal, whether it comes from btn_positive or elsewhere. It
                    // leads to unlockAllPlugins through onFreeUnlockDismissed.
                    setOnDismissListener {
                        onFreeUnlockDismissed()
                    }
                }
            } else {

                if (isFistTimeLaunch)
                    onFirstTimeFreeUnlock()

                val tutorialStarted = startFirstRunTutorial()
                if (!tutorialStarted)
                    deactivatePlugins()
            }
        }, 400)
    }

    open fun onFreeUnlockDismissed() {
        unlockAllPlugins()
    }

    /**
     * Only the first result in the collection's iteration order is checked. The hint fires only
     * when that result's id is 5 and the flag is still set. An empty collection skips the check.
     */
    override fun displayResult(results: MutableCollection<out Pipe>, instruction: Instruction?, resultType: Int) {
        super.displayResult(results, instruction, resultType)
        if (shouldDisplayInstantRunTutorial && results.isNotEmpty()) {
            val pipeId = results.toTypedArray()[0]?.id
            if (pipeId == 5) {
                configurations.clearFirstTimeWith("shouldDisplayInstantRunTutorial")
                shouldDisplayInstantRunTutorial = false
                showInstantRunTutorial()
            }
        }
    }

    // Falls back to the selections container itself when it has no first child
    open fun findResultView(): View? {
        val container = findViewById<View>(android.R.id.content)
                .findViewWithTag<ViewGroup>("selections")
        return container?.getChildAt(0) ?: container
    }

    /**
     * step must not be negative, because a negative index would throw from the array access. Every
     * index past the last step ends the tutorial.
     */
    fun runTutorialStep(step: Int) {
        if (step < tutorialSteps.size)
            tutorialSteps[step].invoke()
        else finishTutorial()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per creation, so displayResult relies on this value rather than querying
        // configurations each time.
        shouldDisplayInstantRunTutorial = configurations.isFirstTimeWith("shouldDisplayInstantRunTutorial")
    }

    /**
     * Shows a one-off result hint when the "tutorial_display_results" first-time check holds. It
     * uses NoopTutorialCallback, so unlike showResultTutorial it never advances the step chain.
     */
    override fun onResultsDisplayed(notEmpty: Boolean) {
        super.onResultsDisplayed(notEmpty)
        if (notEmpty && configurations.isFirstTimeUsing("tutorial_display_results")) {
            val container = findResultView()
            if (container != null) {
                val size = container.width.toFloat()

                val target = g.l.a.k.b.b_2(that)
                        .e(container)
                        .f(g.l.a.j.a(size))
                        .k(getString(StringResourceIds.tutorial_result_title))
                        .j(getString(StringResourceIds.tutorial_result_content))
                        .g()

                h_2.w(that)
                        .q(ColorResourceIds.background)
                        .o(animationDuration)
                        .m(DecelerateInterpolator(2f))
                        .r(arrayOf(target))
                        .n(true)
                        .p(NoopTutorialCallback())
                        .t()
            }
        }
    }

    @Subscribe
    fun onStartStoreGuideEvent(event: StartStoreGuideEvent) {
        // Logged even when the alias-19 view is missing and no target is shown.
        Analytics.logEvent(that, "plugin", "store_guide")
        val pluginStoreView = findViewByAliasId(19)
        if (pluginStoreView != null) {
            val size = pluginStoreView.width.toFloat()

            g.l.a.k.b.b_2(that)
                    .e(pluginStoreView)
                    .f(g.l.a.j.a(size))
                    .k(getString(StringResourceIds.tutorial_go_store))
                    .j(getString(StringResourceIds.tutorial_go_store_content))
                    .g()
                    .apply {

                        // Inside apply, this is the target returned by g(), so that target is the
                        // one passed to r.
                        h_2.w(that)
                                .q(ColorResourceIds.background)
                                .o(animationDuration)
                                .m(DecelerateInterpolator(2f))
                                .r(arrayOf(this))
                                .n(true)
                                .t()
                    }
        }
    }

    /**
     * Only logs and tracks the event. This method stores no tutorial state.
     */
    fun finishTutorial() {
        log("tutorial finished")
        trackEvent("finished", "")
    }

    @Subscribe
    fun startOriginalTutorial(startOriginalTutorialEvent: OriginalTutorialEvent) {
        startTutorialIfIdle()
    }

    /**
     * Does nothing while a tutorial is running. Otherwise it starts at the index
     * configurations.tutorialStep() returns.
     */
    fun startTutorialIfIdle() {
        if (!isTutorialRunning())
            runTutorialStep(configurations.tutorialStep())
    }

    /**
     * Returns true when the V2 tutorial or the set-home dialog was started, and false otherwise.
     * The checks run in order: the remote set_home_tutorial flag, the "tutorial_set_home"
     * first-time check, V2 support, already being the default home, and the tutorialDefaultHome2
     * flag. On false, onLauncherStarted deactivates plugins.
     */
    open fun startFirstRunTutorial(): Boolean {
        log("start tutorial")
        if (!remoteConfig.getBooleanByCountry(that, "set_home_tutorial", true)) {
            log("start tutorial return false1")
            return false
        }

        if (!configurations.isFirstTimeUsing("tutorial_set_home")) {
            log("start tutorial return false2")
            return false
        }

        // Needs both the remote flag and that being an ITutorialBridge. Plugins are deactivated
        // before the bridge starts. When the bridge's callback reports false, the config popup is
        // shown instead.
        if ((remoteConfig.getBooleanByCountry(that, RemoteConfigManager.tutorialV2, false) && that is ITutorialBridge)) {
            deactivatePlugins()
            (that as ITutorialBridge).startTutorial {
                if (!it)
                    showConfigPopup()
            }
            log("start tutorial return true1")
            return true
        }

        if (isHomeDefault()) {
            trackEvent("setH2_2", "already_home")
            log("start tutorial return false4")
            return false
        }

        if (!remoteConfig.getBooleanByCountry(that, RemoteConfigManager.tutorialDefaultHome2, true)) {
            log("start tutorial return false3")
            return false
        }


        // The dialog cannot be cancelled, so only its buttons close it. Any exception while
        // building it is swallowed and true is still returned, so the caller then does not
        // deactivate plugins.
        trackEvent("setH2_2", "show")
        try {
            val dialog = Dialog(that, StyleRes.MGDialog)
            dialog.setContentView(LayoutRes.dialog_set_default_home)
            dialog.setCancelable(false)
            dialog.show()

            val negative = dialog.findViewById<View>(ViewIds.btn_negative)
            if (negative != null) {
                negative.setOnClickListener {
                    dialog.dismiss()
                    deactivatePlugins()
                }
            }

            // Plugins are deactivated from goSetDefaultHomeApp's callback rather than directly,
            // and the dialog is dismissed right after that call.
            dialog.findViewById<View>(ViewIds.btn_positive)?.apply {
                setOnClickListener {
                    goSetDefaultHomeApp("2") {
                        deactivatePlugins()
                    }
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
        }
        log("start tutorial return true2")
        return true
    }
}
