/*
 * Builds and shows the console widget picker dialog and holds the state its grid click listener
 * reads back: configs, remote config, the preview adapter, the unlock check and the purchase
 * wrapper. show() inflates the dialog and fills the widget grid unless plugins are hidden. It also
 * lists themes and wires the more-themes button and the widget lock switch. A SourceInfo event is
 * posted on dismiss unless some path replaced the listener first.
 */
package com.ss.berris.home

import android.app.Dialog
import android.graphics.Rect
import android.os.Handler
import android.view.View

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.aris.WorldMapCatalog
import com.ss.arison.widget.IntPair
import com.ss.berris.BillingService
import com.ss.berris.SourceInfo
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.analytics.Analytics
import app.analytics.RemoteConfigManager

import indi.shinado.piping.config.InternalConfigs

import org.greenrobot.eventbus.EventBus

class WidgetSelectDialog2(private val home: Home) {

    internal val context = home
    internal val configs = InternalConfigs(context)

    /**
     * Read once here, so a purchase made while this instance lives does not change what
     * isWidgetUnlocked returns.
     */
    private val isPremium = home.isPremium()
    internal val billing = RemoteConfigManager()
    private val widgetKey = AppPrefs(home).unlockedItems
    /**
     * Each pair holds a widget id in first and a drawable resource id in second.
     */
    internal val adapter = WidgetPreviewAdapter(WorldMapCatalog.getWorldMaps())

    // Reports true when the purchase went through as a single item or as VIP
    internal fun watchAdToUnlock(sku: String, callback: ((rewarded: Boolean) -> Unit)) {
        context.requestPurchase(true, sku) { purchaseState ->
            callback.invoke(purchaseState == BillingService.PurchaseState.PURCHASED_SINGLE || purchaseState == BillingService.PurchaseState.PURCHASED_VIP)
        }
    }

    internal fun isWidgetUnlocked(widget: IntPair): Boolean {
        // A widget whose first is 3 counts as unlocked when widgetKey contains "widget3".
        return isPremium || widgetKey.contains("widget" + widget.first)
    }

    internal fun logSelection(typ: String, style: String) {
        Analytics.logEvent(context, "Widget", typ, style)
    }

    private fun setupPreviewList(mRv: RecyclerView, dialog: Dialog) {
        mRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // This is 2 dp in pixels. Each cell gets the full padding on top and half on each
            // side, so two neighbouring cells sit 1 + 1 = 2 dp apart.
            private val padding = DisplayUtil.dip2px(context, 2f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = padding.toInt()
                outRect.left = (padding / 2).toInt()
                outRect.right = (padding / 2).toInt()
            }
        })
        mRv.addOnItemTouchListener(WidgetItemClickListener(dialog, this))
        // The adapter is attached 100 ms after setup, once the dialog is already showing.
        Handler().postDelayed({ mRv.adapter = adapter }, 100)
    }

    fun show() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_console_widget)
        dialog.show()
        // With plugins hidden, the grid gets no layout manager, adapter or click listener.
        if (AppConfig.isPluginsHidden()) {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.GONE
        } else {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.VISIBLE
            val mRv = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            mRv.layoutManager = GridLayoutManager(context, 2)
            setupPreviewList(mRv, dialog)
        }
        val home = context
        // The callback clears the dismiss listener set below before closing, so picking a theme
        // posts no SourceInfo.
        home.displayThemes("Widget", dialog.findViewById<RecyclerView>(R.id.themeRv)) {
            dialog.setOnDismissListener { }
            dialog.dismiss()
        }
        dialog.setOnDismissListener { di -> EventBus.getDefault().post(SourceInfo(SourceInfo.key2)) }
        dialog.findViewById<View>(R.id.btn_more_themes).setOnClickListener {
            dialog.setOnDismissListener { di -> }
            ConfigFragment.startTerminal(context)
            dialog.dismiss()
        }
        // This InternalConfigs instance is separate from the configs field. The switch reads and
        // writes the widget lock through it.
        val iConfigBridge = InternalConfigs(context)
        val sLock = dialog.findViewById<SwitchCompat>(R.id.switch_lock)
        sLock.isChecked = iConfigBridge.isWidgetLocked
        sLock.setOnCheckedChangeListener { buttonView, isChecked -> iConfigBridge.setWidgetLock(isChecked) }
    }
}
