/*
 * Shows a list of home configuration entries and reports the picked position through onClicked, or
 * -1 when the dialog closes without a choice. The init block copies the fixed items, appends an
 * exit entry when this app is the default home, and wires a ConfigAdapter and a click listener to
 * the list. A click opens home settings, shows an upgrade prompt for a locked entry, or forwards
 * the position, and then dismisses. The adapter reads the dialog's VIP, promotion and unlocked-key
 * state, so its lock badge follows the rule the click handler applies.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PurchaseDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.SimpleClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.berris.home.Home
import com.ss.berris.home2.HomeLauncher
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.BillingService.PurchaseState
import app.analytics.RemoteConfigManager

class HomeConfigDialog(val home: Home, val onClicked: (selected: Int) -> Unit) : Dialog(home, R.style.MGDialog) {
    private val isVip = home.isVip()
    /**
     * Locking only applies when the remote lock flag is on and the channel is not "fut".
     */
    private val isPromoted =
            RemoteConfigManager().getBoolean(RemoteConfigManager.lockConfigEnabled) && "fut" != AppConfig.getChannel()

    /**
     * Keys of entries already unlocked; an entry whose key is in here is never locked.
     */
    private val homeApp = AppPrefs(home).unlockedItems
    val items = mutableListOf(
            ConfigItem2(R.drawable.ic_config_wallpaper, R.string.config_wallpaper),
            ConfigItem2(R.drawable.ic_config_console_style, R.string.title_config_console, "console"),
            ConfigItem2(R.drawable.ic_config_typeface, R.string.title_config_text_appearance, "typeface"),
            ConfigItem2(R.drawable.ic_config_results, R.string.title_config_result_view_style, "result"),
            ConfigItem2(R.drawable.ic_config_keyboard, R.string.title_config_keyboard_style, "keyboard"),
            ConfigItem2(R.drawable.ic_config_color, R.string.color_templates, "color"),
            ConfigItem2(R.drawable.ic_settings, R.string.all_settings)
    )

    init {
        setContentView(R.layout.dialog_home_config)

        // A separate copy takes the optional exit entry, so items.size stays equal to the exit
        // entry's index: with seven items, the exit entry sits at position 7.
        val list = ArrayList<ConfigItem2>()
        list.addAll(items)
        val homeLauncher = HomeLauncher(context)
        if (homeLauncher.isDefaultHome) {
            list.add(ConfigItem2(R.drawable.ic_note_exit, R.string.exit))
        }

        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.adapter = ConfigAdapter(list, this)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.addOnItemTouchListener(object : SimpleClickListener() {
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View?, position: Int) {
                // Clearing the dismiss listener keeps the dismiss() below from also sending -1
                // after a real choice.
                setOnDismissListener {  }
                // the entry right after the config items is the exit entry
                if (position == items.size) {
                    HomeLauncher(context).openHomeSettings()
                    Toast.makeText(context, R.string.select_another_home_app, Toast.LENGTH_LONG).show()
                } else {
                    val item = list[position]
                    // This is the same test as the adapter's lock badge, so a locked entry opens
                    // the upgrade prompt instead of reporting its position.
                    val showPurchasePrompt = !isVip
                            && isPromoted
                            && item.key.isNotEmpty()
                            && !homeApp.contains(item.key)
                    if (showPurchasePrompt) {
                        showPurchasePrompt()
                    } else {
                        onClicked(position)
                    }
                }
                // Runs on every branch, so the dialog closes even while the upgrade prompt is
                // shown.
                dismiss()
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            }
        })

        val themeRV = findViewById<View>(R.id.themeRv)
        // Picking a theme closes the dialog without calling onClicked, because the listener is
        // cleared first.
        home.displayThemes("config", themeRV) {
            setOnDismissListener { }
            dismiss()
        }

        // Any dismissal not preceded by clearing this listener reports -1 to the caller.
        setOnDismissListener {
            this.onClicked(-1)
        }
    }

    private fun showPurchasePrompt() {
        // When the upgrade dialog ends without a purchase or earned points and the remote flag
        // allows it, the purchase dialog is offered as a follow-up.
        home.showUpgradeDialog(showNotNow = false, source = "config") {
            if (it != PurchaseState.PURCHASED_SINGLE
                    && it != PurchaseState.PURCHASED_VIP
                    && it != PurchaseState.EARN_POINTS
                    && RemoteConfigManager().getBoolean(RemoteConfigManager.displayEarnPointsDialog)
            ) {
                PurchaseDialog(home, "config", PurchaseDialog.defaultConfig()).show()
            }
        }
    }

    class ConfigAdapter(list: ArrayList<ConfigItem2>, private val dialog: HomeConfigDialog) :
            BaseQuickAdapter<ConfigItem2, BaseViewHolder>(R.layout.layout_item_home_config_small, list) {

        override fun convert(helper: BaseViewHolder, item: ConfigItem2) {
            helper.setVisible(R.id.home_config_locked, false)

            helper.setImageResource(R.id.home_config_icon, item.icon)
            helper.setText(R.id.home_config_label, item.label)
            helper.itemView.tag = helper.adapterPosition

            val showLocked = !dialog.isVip
                    && dialog.isPromoted
                    && item.key.isNotEmpty()
                    && !dialog.homeApp.contains(item.key)
            helper.setVisible(R.id.home_config_locked, showLocked)

            helper.addOnClickListener(-1)
            // Rows slide in from 100 dp to the right over 240 ms, staggered 50 ms apart, so the
            // row at position 3 starts after 150 ms.
            helper.itemView.translationX = DisplayUtil.dip2px(helper.itemView.context, 100f).toFloat()
            helper.itemView.alpha = 0f
            ViewCompat.animate(helper.itemView).run {
                setDuration(240)
                translationX(0f)
                alpha(1f)
                setStartDelay(50L * helper.adapterPosition)
                setInterpolator(DecelerateInterpolator())
                start()
            }
        }
    }
}
