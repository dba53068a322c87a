/*
 * Runs a tutorial grid for picking a console style, where tapping a preview posts its position as
 * a live ConsoleStyleChangedEvent. The apply path either saves at once, when "console" is
 * unlocked, or goes through watchAd. markDismissed then stores the selected position and reports
 * success through notifyResult(true). refreshUi reverts the live preview to the style saved when
 * the dialog was built.
 */
package com.ss.berris.appearance

import android.app.Activity
import com.ss.a2is.hud.R
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class ConsoleStyleDialog(activity: Activity, fullMode: Boolean, ad: FullScreenAd) :
    TutorialDialog(activity, TtrlLogger.tag + "_CS", false, fullMode, true, ad) {

    /**
     * Six previews in a two-column grid. The selected position is posted and saved as the console
     * style number itself.
     */
    override val items: List<Int>
        get() = listOf(
            R.drawable.preview_console_classic,
            R.drawable.preview_console_terminal,
            R.drawable.preview_console_none,
            R.drawable.preview_console_window,
            R.drawable.preview_console_frame1,
            R.drawable.preview_console_frame2
        )

    override val spanCount: Int get() = 2
    override val stepNumber: Int get() = 2
    override val subtitlesRes: Int get() = R.array.tutorial_2

    private val hasConsoleStyle = AppPrefs(activity).unlockedItems.contains("console")
    /**
     * Captured at construction so refreshUi can restore it after previews.
     */
    private val initialStyle: Int = configs.getConsoleStyle()

    override fun onEarnPoints() {
        if (hasConsoleStyle) markDismissed() else watchAd()
    }

    override fun onPreviewed() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        // The ad label appears only for non-premium users without the console unlock.
        if (!isPremium() && !hasConsoleStyle && button != null) {
            button.typeText(
                context.getString(R.string.watch_ad_to_apply)
            ) {}
        }
        EventBus.getDefault().post(ConsoleStyleChangedEvent(selectedPosition))
    }

    private fun applyStyle() {
        // The grid position is stored directly, for example the fourth preview saves style 3.
        configs.setConsoleStyle(selectedPosition)
        dismiss()
        notifyResult(true)
    }

    override fun markDismissed() {
        super.markDismissed()
        applyStyle()
    }

    override fun refreshUi() {
        // Nothing is posted when nothing was selected (-1) or the previewed style already equals
        // the saved one.
        if (selectedPosition != -1 && selectedPosition != initialStyle) {
            EventBus.getDefault().post(ConsoleStyleChangedEvent(initialStyle))
        }
    }
}
