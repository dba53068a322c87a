/*
 * Runs a color chooser dialog that previews colors live over EventBus and saves them to
 * InternalConfigs only when applied. showWithCallback stores the result callback and calls
 * bindViews, which inflates the layout, wires the controls and shows the dialog. The color wheel
 * and the preset grid both feed applyColors, which remembers the swatch and posts preview events.
 * Applying goes through markDismissed, which writes the swatch to configs and reports true.
 * Cancelling goes through cancelSelection, which posts the saved colors again to undo the preview
 * and reports false.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.AlphaSlider
import com.flask.colorpicker.slider.LightnessSlider
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.aris.TextStyle
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.events.ColorChangedEvent
import com.ss.berris.configs.ColorPalettes
import com.ss.berris.configs.ColorSwatch
import com.ss.berris.configs.settings.KeyboardButtonColorEvent
import com.ss.berris.configs.settings.KeyboardTextColorEvent
import com.ss.berris.home.ColorListAdapter
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class ColorPickerDialog(activity: Activity, private val showTitle: Boolean, ad: FullScreenAd) :
    BillingDialog(activity, TtrlLogger.tag + "_CT", true, R.style.MGDialog_Tutorial, true, ad) {

    /**
     * Receives true after apply and false after cancel; showWithCallback replaces it before
     * bindViews shows the dialog.
     */
    private var callback: (Boolean) -> Unit = {}
    /**
     * Last swatch previewed; it stays null until the wheel or a preset is touched.
     */
    private var selection: ColorSwatch? = null

    private val configs = InternalConfigs(activity)
    /**
     * An unlocked "color" item lets the apply button save at once instead of going through
     * watchAd.
     */
    private val isColorTheme = AppPrefs(activity).unlockedItems.contains("color")

    /**
     * Read once at construction, so all three keyboard-color branches below follow the style saved
     * when the dialog opened, not any later change.
     */
    private val initialKeyStyle = configs.getKeyboardStyle(TextStyle().cornerRadius)

    // The watch-ad label is only set on the first color change
    private var changed = true

    private fun completeSelection() {
        dismiss()
        callback(true)
    }

    private fun applyColors(swatch: ColorSwatch) {
        if (changed) {
            changed = false
            // Premium users and users who unlocked colors never see the ad label.
            if (!isPremium() && !isColorTheme) {
                findViewById<CodingTextView>(R.id.button_ctv)?.typeText(
                    context.getString(R.string.watch_ad_to_apply)
                ) {}
            }
        }
        selection = swatch
        // For keyboard style 3 the key text is forced to -0x1 (all bits set, opaque white as an
        // ARGB int) and only the buttons take the bottom-right color. Any other style gets the
        // bottom-right color on both text and buttons.
        if (initialKeyStyle == 3) {
            EventBus.getDefault().post(KeyboardButtonColorEvent(swatch.colorBottomRight))
            EventBus.getDefault().post(KeyboardTextColorEvent(-0x1))
        } else {
            EventBus.getDefault().post(KeyboardTextColorEvent(swatch.colorBottomRight))
            EventBus.getDefault().post(KeyboardButtonColorEvent(swatch.colorBottomRight))
        }
        // Each corner of the swatch drives one channel: top-right is BASE, top-left is THEME,
        // bottom-left is PIPE, and bottom-right goes to the keyboard.
        EventBus.getDefault().post(ColorChangedEvent(ColorType.BASE, swatch.colorTopRight))
        EventBus.getDefault().post(ColorChangedEvent(ColorType.THEME, swatch.colorTopLeft))
        EventBus.getDefault().post(ColorChangedEvent(ColorType.PIPE, swatch.colorBottomLeft))
    }

    /**
     * Persists the same corner-to-channel mapping that applyColors previewed. With no swatch
     * chosen nothing is written, but the callback still receives true.
     */
    override fun markDismissed() {
        selection?.let { sel ->
            configs.setTextColor(ColorType.PIPE, sel.colorBottomLeft)
            configs.setTextColor(ColorType.BASE, sel.colorTopRight)
            configs.setTextColor(ColorType.THEME, sel.colorTopLeft)
            // Mirrors the branch in applyColors so the saved keyboard colors match what was
            // previewed.
            if (initialKeyStyle == 3) {
                configs.setKeyboardButtonColor(sel.colorBottomRight)
                configs.setKeyboardTextColor(-0x1)
            } else {
                configs.setKeyboardButtonColor(sel.colorBottomRight)
                configs.setKeyboardTextColor(sel.colorBottomRight)
            }
        }
        completeSelection()
    }

    fun bindViews() {
        setContentLayout(R.layout.dialog_tutorial_select_color)
        setCancelable(true)

        val v = findViewById<View>(R.id.btn_earn_points)
        findViewById<CodingTextView>(R.id.button_ctv)?.typeText(context.getString(R.string.apply)) {}
        v?.setOnClickListener {
            // Unlocked users save right away; everyone else goes through the inherited ad flow
            // first.
            if (isColorTheme) markDismissed() else watchAd()
        }

        findViewById<ColorPickerView>(R.id.colorPicker)?.apply {
            setAlphaSlider(this@ColorPickerDialog.findViewById<AlphaSlider>(R.id.alpha_slider))
            setLightnessSlider(this@ColorPickerDialog.findViewById<LightnessSlider>(R.id.lightness_slider))
            a {
                // The wheel yields one color, so all four corners get it and BASE, THEME, PIPE and
                // keyboard all preview the same color.
                applyColors(ColorSwatch(it, it, it, it))
            }
        }

        // the colour templates: a tap shows one as the wheel does
        val presets = ColorPalettes.getColorPresets().filter { it.itemType == 0 }
        findViewById<RecyclerView>(R.id.recyclerView)?.apply {
            // Five columns. The click position indexes presets, so the adapter must be built from
            // this same filtered list.
            layoutManager = GridLayoutManager(context, 5)
            adapter = ColorListAdapter(presets)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) = applyColors(presets[position])
            })
        }

        findViewById<View>(R.id.btn_dismiss)?.setOnClickListener { cancelSelection() }
        // When showTitle is false the tutorial title is replaced by the config string.
        if (!showTitle) findViewById<TextView>(R.id.tutorial_title)?.setText(R.string.config)

        // Billing is set up before show() makes the dialog visible.
        initBilling()
        show()
    }

    fun showWithCallback(
        skipAll: Boolean,
        then: (Boolean) -> Unit = {}
    ) {
        this.callback = then
        bindViews()

        if (skipAll) {
            val skip = findViewById<TextView>(R.id.btn_skip)
            skip?.setText(R.string.skip_all)
            // This button only dismisses and logs. Neither callback value is sent from here and no
            // preview colors are re-posted.
            skip?.setOnClickListener {
                dismiss()
                TtrlLogger.log(context, tag + "_skip_all")
            }
        }
    }

    override fun cancelSelection() {
        // The superclass handling runs first, then the saved colors are broadcast to undo any
        // preview.
        super.cancelSelection()
        // Fresh TextStyle and ConsoleConfig instances give the defaults used when configs has
        // nothing saved. The keyboard button falls back to textColor and the keyboard text to
        // strokeColor.
        TextStyle().also { style ->
            ConsoleConfig().also { config ->
                if (initialKeyStyle == 3) {
                    EventBus.getDefault().post(KeyboardTextColorEvent(-0x1))
                    EventBus.getDefault().post(KeyboardButtonColorEvent(configs.getKeyboardButtonColor(style.textColor)))
                } else {
                    EventBus.getDefault().post(KeyboardTextColorEvent(configs.getKeyboardTextColor(style.strokeColor)))
                    EventBus.getDefault().post(KeyboardButtonColorEvent(configs.getKeyboardButtonColor(style.textColor)))
                }
                EventBus.getDefault().post(
                    ColorChangedEvent(
                        ColorType.BASE,
                        configs.getTextColor(ColorType.BASE, config.primaryColor)
                    )
                )
                EventBus.getDefault().post(
                    ColorChangedEvent(
                        ColorType.THEME,
                        configs.getTextColor(ColorType.THEME, config.secondaryColor)
                    )
                )
                EventBus.getDefault().post(
                    ColorChangedEvent(
                        ColorType.PIPE,
                        configs.getTextColor(ColorType.PIPE, config.pipeColor)
                    )
                )
            }
        }
        // Dismissal and callback(false) come after the revert events, so the receiver sees
        // restored colors.
        dismiss()
        callback(false)
    }
}
