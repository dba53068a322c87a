/*
 * Shows a tutorial dialog with six keyboard style previews in a two-column grid. Each preview is
 * posted over EventBus so the keyboard updates before anything is saved. The choice is saved only
 * in markDismissed, which onEarnPoints calls directly when "keyboard" is unlocked; otherwise it
 * calls watchAd.
 */
package com.ss.berris.appearance

import android.app.Activity
import com.ss.a2is.hud.R
import com.ss.aris.TextStyle
import com.ss.berris.configs.settings.KeyboardStyleEvent
import com.ss.berris.configs.settings.KeyboardTextColorEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class KeyboardStyleDialog(activity: Activity, fullMode: Boolean, ad: FullScreenAd) :
    TutorialDialog(activity, TtrlLogger.tag + "_KB", true, fullMode, false, ad) {

    /**
     * Read once when the dialog is built, so an unlock made while it is open is not seen here.
     */
    private val hasKeyboardStyle = AppPrefs(activity).unlockedItems.contains("keyboard")

    private val colors = TextStyle()
    /**
     * Falls back to the default TextStyle text color when no button color is stored.
     */
    private var buttonColor = configs.getKeyboardButtonColor(colors.textColor)

    override val items: List<Int>
        get() = listOf(
            R.drawable.preview_keyboard_rect,
            R.drawable.preview_keyboard_line,
            R.drawable.preview_keyboard_none,
            R.drawable.preview_keyboard_solid,
            R.drawable.preview_keyboard_rect2,
            R.drawable.preview_keyboard_oval
        )

    override val spanCount: Int get() = 2
    override val stepNumber: Int get() = 6
    override val subtitlesRes: Int get() = R.array.tutorial_6

    override fun onEarnPoints() {
        if (hasKeyboardStyle) markDismissed() else watchAd()
    }

    override fun onPreviewed() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        if (!isPremium() && !hasKeyboardStyle && button != null) {
            button.typeText(
                context.getString(R.string.watch_ad_to_apply)
            ) {}
        }

        // Position 3, the solid preview, forces text color -0x1; other styles use the stored
        // button color.
        if (selectedPosition == 3) EventBus.getDefault().post(KeyboardTextColorEvent(-0x1))
        else EventBus.getDefault().post(KeyboardTextColorEvent(buttonColor))

        EventBus.getDefault().post(KeyboardStyleEvent(selectedPosition))
    }

    /**
     * Saves text color only for position 3, so other styles keep whatever text color was stored
     * before.
     */
    private fun applyStyle() {
        if (selectedPosition == 3) configs.setKeyboardTextColor(-0x1)
        configs.setKeyboardStyle(selectedPosition)
        dismiss()
    }

    override fun markDismissed() {
        // The parent step runs before saving and closing.
        super.markDismissed()
        applyStyle()
    }

    override fun refreshUi() {
        // Restores the saved style index, with the TextStyle corner radius as fallback, and posts
        // it.
        val cornerRadius = configs.getKeyboardStyle(colors.cornerRadius)
        if (cornerRadius == 3) EventBus.getDefault().post(KeyboardTextColorEvent(-0x1))
        else EventBus.getDefault().post(KeyboardTextColorEvent(buttonColor))
        EventBus.getDefault().post(KeyboardStyleEvent(cornerRadius))
    }
}
