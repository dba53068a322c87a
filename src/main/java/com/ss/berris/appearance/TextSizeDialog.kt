/*
 * Extends the font dialog with a wheel of text sizes that previews each size live and saves the
 * chosen size on apply. It swaps in its own layout, keeps the inherited font preview and ad gate,
 * and adds the "textSize" unlock to the ad check. markDismissed saves the size before running the
 * font dialog's save, dismiss and delayed result, and refreshUi restores both the font and the
 * initial size.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.ss.a2is.hud.R
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class TextSizeDialog(activity: Activity, fullMode: Boolean, ad: FullScreenAd) :
    TerminalFontDialog(activity, fullMode, ad) {

    private var selectedTextSize = 0
    /**
     * The saved size, or 11 when none is stored, used both to place the wheel and to undo the
     * preview.
     */
    private val initialTextSize = configs.getTextSize(11)

    override fun markDismissed() {
        // Zero means the wheel was never moved, so the stored size is kept.
        if (selectedTextSize > 0) {
            configs.setTextSize(selectedTextSize)
        }
        // The size is saved first, then the superclass saves the font, dismisses and reports the
        // result after its delay.
        super.markDismissed()
    }

    override fun refreshUi() {
        super.refreshUi()
        EventBus.getDefault().post(TextSizeChangedEvent(initialTextSize))
    }

    override fun onPreviewed() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)
        // Sets the ad requirement for text size before the superclass runs its own typeface check
        // and posts the font event.
        if (!isPremium() && !savedTheme.contains("textSize")) {
            changed = true
            button?.typeText(
                context.getString(R.string.watch_ad_to_apply)
            ) {}
        }
        super.onPreviewed()
    }

    override fun setupContentLayout() {
        setContentLayout(R.layout.dialog_tutorial_text_appearance)
        // Text sizes 5 through 16
        val datas = ArrayList<Int>(12).apply {
            var i = 0
            while (i < 12) {
                add(5 + i++)
            }
        }

        val v = findViewById<View>(R.id.btn_earn_points)
        findViewById<WheelPicker>(R.id.wheelPicker)?.apply {
            data = datas
            // indexOf gives -1 when the saved size lies outside 5..16.
            selectedItemPosition = datas.indexOf(initialTextSize)
            setOnWheelChangeListener(object : WheelPicker.OnWheelChangeListener {
                override fun a(i: Int) {
                }

                override fun b(i: Int) {
                }

                override fun c(i: Int) {
                    // Moving the wheel enables the apply button and previews the size; datas[i]
                    // turns the wheel index into a size, for example index 6 gives 11.
                    v?.isEnabled = true
                    selectedTextSize = datas[i]
                    EventBus.getDefault().post(TextSizeChangedEvent(datas[i]))
                }
            })
        }
    }
}
