/*
 * Shows overlays in the shared theme preview container when a theme preview or a configuration
 * change is requested, for users who are not pro. Remote config flags decide whether a preview
 * request shows the keyboard-locked overlay or the theme preview overlay. On the keyboard path,
 * watchAdToUnlock through IConfigBridge either keeps the new style or falls back to an apply bar
 * that first reverts to the restored style. Keyboard styles are JSON strings written into
 * configurations, followed by an InputMethodChangedEvent. The suppressPreview flag, armed when a
 * config change is declined, swallows exactly the next preview request.
 */
package com.ss.arison.multiple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.arison.BaseLoadingTerminalLauncher
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.berris.BillingService
import com.ss.berris.PreviewListener
import com.ss.berris.impl.AppConfig
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import app.analytics.RemoteConfigManager

abstract class BaseThemePreviewLauncher : BaseLoadingTerminalLauncher(), PreviewListener {
    /**
     * Set by the "no" button of the config-change overlay and cleared by the next
     * onPreviewRequested call, which then shows nothing.
     */
    private var suppressPreview = false

    override fun onPreviewRequested(method: String, preview: String) {
        // Checked before the pro and method checks, so the flag is consumed even when a later
        // check would have returned anyway.
        if (suppressPreview) {
            suppressPreview = false
            return
        }
        if (AppConfig.isPro()) return
        if (method == "purchase") return
        if (method == "original") return

        if (getRemoteConfig().getBoolean(RemoteConfigManager.REWARDED_NOT_ENABLED)) return

        val container = findViewById(ViewIds.theme_preview_container) as ViewGroup
        // The container is cleared before the isPreviewBlocked check, so a blocked preview still
        // removes any overlay already shown.
        container.removeAllViews()

        val useLockedLayout = RemoteConfigManager().getBoolean(RemoteConfigManager.THEME_KEYBOARD_LOCKED2)

        if (isPreviewBlocked()) {
            return
        } else if (useLockedLayout) {
            showKeyboardLockedOverlay(container, preview)
        } else {
            showThemePreviewOverlay(container)
        }
    }

    /**
     * prepareConfigPreview runs before the pro check, so it runs for every user. The apply
     * callback runs after the overlay is removed. The restore callback runs before removal and
     * also arms suppressPreview.
     */
    fun showConfigChangeOverlay(apply: () -> Unit, restore: () -> Unit) {
        prepareConfigPreview()
        if (AppConfig.isPro()) return

        Analytics.logEvent(that, "config_changed_show")

        val container = findViewById(ViewIds.theme_preview_container) as ViewGroup
        container.removeAllViews()

        val overlay = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_config_preview_overlay, container, false)
        container.addView(overlay)

        // The empty listener makes the overlay consume taps, so they do not reach the views
        // beneath it.
        overlay.setOnClickListener { /* consume */ }

        overlay.findViewById<View>(ViewIds.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "config_changed_apply")
            container.removeView(overlay)
            apply()
        }

        overlay.findViewById<View>(ViewIds.btn_no).setOnClickListener {
            Analytics.logEvent(that, "config_changed_no")
            suppressPreview = true
            restore()
            container.removeView(overlay)
        }
    }

    /**
     * Hook for subclasses, called first by showConfigChangeOverlay. The default does nothing.
     */
    open fun prepareConfigPreview() {

    }

    private fun showKeyboardLockedOverlay(container: ViewGroup, preview: String) {
        Analytics.logEvent(that, "lock_keyboard_show")
        val overlay = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_keyboard_locked_overlay, container, false)
        container.addView(overlay)

        overlay.findViewById<View>(ViewIds.btn_yes).setOnClickListener {
            Analytics.logEvent(that, "lock_keyboard_apply")
            val thEx = that
            // If the host is not an IConfigBridge, tapping yes only removes the overlay.
            if (thEx is IConfigBridge) {
                thEx.watchAdToUnlock("applyKeyboard", preview, false) { status ->
                    debug("ep-> $status")
                    // Only APPLIED leads to the premium prompt. Any other status falls back to the
                    // apply-keyboard bar for the same preview.
                    if (status == IConfigBridge.Status.APPLIED) {
                        showKeyboardPremiumPrompt()
                    } else {
                        showApplyKeyboardDialog(preview)
                    }
                }
            }
            container.removeView(overlay)
        }
        overlay.findViewById<View>(ViewIds.btn_no).setOnClickListener {
            Analytics.logEvent(that, "lock_keyboard_cancel")
            showApplyKeyboardDialog(preview)
            container.removeView(overlay)
        }
    }

    private fun showThemePreviewOverlay(container: ViewGroup) {
        Analytics.logEvent(that, "preview_show")
        val overlay = LayoutInflater.from(that)
            .inflate(LayoutRes.layout_theme_preview_overlay, container, false)
        container.addView(overlay)

        overlay.setOnClickListener { /* consume */ }

        overlay.findViewById<View>(ViewIds.btn_keep).setOnClickListener {
            Analytics.logEvent(that, "preview_apply")
            container.removeView(overlay)
            showKeyboardPremiumPrompt()
        }
        overlay.findViewById<View>(ViewIds.btn_more).setOnClickListener {
            Analytics.logEvent(that, "preview_more")
            (that as? IConfigBridge)?.displayThemes("tryMore")
            container.removeView(overlay)
        }
    }

    private fun showApplyKeyboardDialog(preview: String) {
        // The current style is captured before it is reverted, so it can be written back after a
        // successful unlock.
        val curConfig = configurations.currentKeyboardStyle
        val prevConfig = configurations.restoredKeyboardStyle

        // Reverts the keyboard to the restored style while the apply bar is showing.
        parseKeyboardConfig(prevConfig)

        val container = findViewById(ViewIds.theme_preview_container) as ViewGroup
        container.removeAllViews()

        val bar =
            LayoutInflater.from(that).inflate(LayoutRes.layout_popup_apply_keyboard, container, false)

        bar.findViewById<View>(ViewIds.btn_apply).setOnClickListener {
            container.removeAllViews()

            Analytics.logEvent(that, "lock_keyboard_apply2")

            val thEx = that
            if (thEx is IConfigBridge) {
                thEx.watchAdToUnlock("applyKeyboard", preview, false) { status ->
                    debug("ep-> $status")
                    // Only APPLIED writes back the captured style, but the premium prompt runs for
                    // every status.
                    if (status == IConfigBridge.Status.APPLIED) {
                        parseKeyboardConfig(curConfig)
                    }
                    showKeyboardPremiumPrompt()
                }
            }
        }

        val dialogBar = bar.findViewById<View>(ViewIds.dialog_bar)
        val params = dialogBar.layoutParams as ViewGroup.MarginLayoutParams
        val inputAnchor = findViewById<View>(ViewIds.inputAnchor)
        val loc = IntArray(2)
        inputAnchor.getLocationOnScreen(loc)
        // Positions the bar 30 dp, as converted by DisplayUtil, above the input anchor's screen y.
        // For example, if that converts to 90 px, an anchor at y=1500 gives a top margin of 1410.
        params.topMargin = loc[1] - DisplayUtil.dip2px(that, 30f).toInt()
        dialogBar.layoutParams = params

        container.addView(bar)

        // Tapping outside the dialog bar closes it without reapplying, so the restored style
        // stays.
        bar.setOnClickListener {
            container.removeAllViews()
            showKeyboardPremiumPrompt()
        }
    }

    /**
     * Every key must be present: JSONObject throws JSONException on a missing key or invalid text.
     * The "height" value goes to keyboardLayout.
     */
    private fun parseKeyboardConfig(config: String) {
        val json = JSONObject(config)

        configurations.displaySymbols = json.getBoolean("displaySymbols")
        configurations.keyboardStyle = json.getInt("keyboardStyle")
        configurations.keyboardTextColor = json.getInt("keyboardTextColor")
        configurations.keyboardBackground = json.getInt("keyboardBackground")
        configurations.keyboardLayout = json.getInt("height")
        configurations.keyboardButtonColor = json.getInt("keyboardButtonColor")

        EventBus.getDefault().post(InputMethodChangedEvent(0))
    }

    private fun showKeyboardPremiumPrompt() {
        // Does nothing unless the BEP4premium flag is on.
        if (!getRemoteConfig().getBoolean(RemoteConfigManager.BEP4premium)) return
        val purchaseTimes = configurations.getDisplayedTime("free_premium_v2")

        val times = getRemoteConfig().getInt(RemoteConfigManager.CEP4premium)
        // Example: a displayed count of 1 with a limit of 3 calls restorePurchase, while a count
        // of 3 does nothing. It also does nothing if the host is not a BillingService.
        if (purchaseTimes < times) {
            (that as? BillingService)?.restorePurchase("keyboard")
        }
    }
}
