/*
 * Runs a tutorial grid of font previews that posts the tapped font file name as a live change and
 * saves it on apply. The `changed` flag, set in onPreviewed, decides whether the apply button goes
 * through watchAd or saves directly. markDismissed stores the font, posts the console's initial
 * text, dismisses and reports success after a one-second delay. It is open, with protected state,
 * so TextSizeDialog can reuse this flow.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.os.Handler
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.arison.TextHolder
import com.ss.arison.events.TerminalFontChangeEvent as TypefaceChangedEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

open class TerminalFontDialog(activity: Activity, fullMode: Boolean, ad: FullScreenAd) :
    TutorialDialog(activity, TtrlLogger.tag + "_TTF", true, fullMode, true, ad) {

    protected val savedTheme = AppPrefs(activity).unlockedItems
    /**
     * Starts true, so pressing apply before any preview goes to the ad. onPreviewed recomputes it
     * on each tap.
     */
    protected var changed = true

    /**
     * Parallel to items: position k previews the drawable at index k and applies fontFiles[k], so
     * both lists must keep the same order and count of eleven.
     */
    private val fontFiles = arrayOf(
        "Consolas.ttf",
        "digital.ttf",
        "future.ttf",
        "future2.ttf",
        "future3.ttf",
        "future4.ttf",
        "ubuntu.ttf",
        "beb.ttf",
        "expressway.ttf",
        "word.ttf",
        "playfair.ttf"
    )

    override val items: List<Int>
        get() = listOf(
            R.drawable.font_consolas,
            R.drawable.font_digital,
            R.drawable.font_future,
            R.drawable.font_future2,
            R.drawable.font_future3,
            R.drawable.font_future4,
            R.drawable.font_ubuntu,
            R.drawable.font_beb,
            R.drawable.font_expressway,
            R.drawable.font_word,
            R.drawable.font_playfair
        )

    override val spanCount: Int get() = 3
    override val stepNumber: Int get() = 4
    override val subtitlesRes: Int get() = R.array.tutorial_4

    override fun onEarnPoints() {
        if (changed) watchAd() else markDismissed()
    }

    override fun onPreviewed() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        // Non-premium users without the "typeface" unlock must watch an ad; others apply directly.
        if (!isPremium() && !savedTheme.contains("typeface")) {
            changed = true
            button?.typeText(
                context.getString(R.string.watch_ad_to_apply)
            ) {}
        } else {
            changed = false
        }
        EventBus.getDefault().post(
            TypefaceChangedEvent(
                fontFiles[selectedPosition]
            )
        )
    }

    override fun markDismissed() {
        super.markDismissed()
        // A negative position means no font was tapped, so the saved typeface is left as it was.
        if (selectedPosition >= 0) {
            configs.setTerminalTypeface(fontFiles[selectedPosition])
        }
        // Posts the console's initial text, read from a fresh ConsoleConfig.
        EventBus.getDefault().post(
            TextHolder(
                ConsoleConfig().initText
            )
        )
        dismiss()
        // The result is reported one second after dismiss, on a Handler for the current thread's
        // looper.
        Handler().postDelayed({
            notifyResult(true)
        }, 1000)
    }

    override fun refreshUi() {
        // Undoes any font preview by posting the typeface from a fresh ConsoleConfig.
        EventBus.getDefault().post(
            TypefaceChangedEvent(
                ConsoleConfig().typeface
            )
        )
    }
}
