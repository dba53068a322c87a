/*
 * Presents a bottom sheet grid of registered plugins, applies accessible ones at once and sends
 * locked ones through preview, purchase or ad unlock. A tap on an accessible plugin resizes the
 * plugin handle for the current theme and closes the sheet. A tap on a locked one records
 * selectedIndex, highlights it, previews it without applying it and enables the purchase button.
 * selectedIndex is shared by the adapter, the click listener, the purchase callback and the
 * dismiss listener. Whichever dismiss listener is installed when the sheet closes decides whether
 * closing applies, reverts or offers an ad.
 */
package com.ss.berris.home

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.arison.plugins.PluginConsoleHandler as IPluginSetting
import com.ss.arison.plugins.PluginConfig
import com.ss.berris.BillingService.PurchaseState
import com.ss.berris.SourceInfo
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.options.Toggle
import com.ss.berris.analytics.Analytics
import com.ss.views.CodingTextView
import app.analytics.RemoteConfigManager
import billing.BillingItem
import billing.BillingSkus
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus

/**
 * Dialog that lets the user pick a plugin.
 */
class PluginSelectDialog(
    val themeId: Int,
    val currentPluginId: Int,
    val home: Home,
    private val billingManager: BillingItem
) {

    private val homeActivity: Home = home
    /**
     * Read once at construction, so a VIP purchase made while the sheet is open does not change
     * accessibility checks for this instance.
     */
    private val isVip: Boolean = home.isVip()
    private val unlockedPlugins: String = AppPrefs(home).unlockedItems
    /**
     * Adapter position of the locked plugin being previewed; -1 means none, and then
     * onPreviewDismissed does nothing.
     */
    private var selectedIndex = -1

    /**
     * Read once per instance; when true the purchase button buys the VIP SKU and shows the trial
     * label instead of the single price.
     */
    private val trialAvailable = RemoteConfigManager().getBooleanByCountry(
        home,
        RemoteConfigManager.freeTrialKey(),
        RemoteConfigManager.freeTrialDefault()
    )

    val plugins: List<PluginConfig> = PluginRegistry.getPlugins()

    val adapter: BaseQuickAdapter<PluginConfig, BaseViewHolder> = object : BaseQuickAdapter<PluginConfig, BaseViewHolder>(
        R.layout.layout_tutorial_item,
        plugins
    ) {
        override fun convert(helper: BaseViewHolder, item: PluginConfig) {
            helper.setImageResource(R.id.item_image, item.getIconRes())
            val iv_tick = helper.getView<View>(R.id.item_tick)
            // Only the row at selectedIndex shows the boundary; its tick is reset to zero alpha
            // and scale and grown to full over 200 ms with an overshoot, so each rebind replays
            // the pop.
            if (selectedIndex == helper.adapterPosition) {
                helper.setVisible(R.id.item_boundary, true)
                iv_tick.alpha = 0f
                iv_tick.scaleX = 0f
                iv_tick.scaleY = 0f
                iv_tick.visibility = View.VISIBLE
                iv_tick.animate().alpha(1F)
                    .scaleY(1F).scaleX(1F).setDuration(200)
                    .setInterpolator(OvershootInterpolator())
                    .start()
            } else {
                helper.setVisible(R.id.item_boundary, false)
                iv_tick.visibility = View.GONE
            }
        }
    }

    private fun attachAdapter(recyclerView: RecyclerView) {
        recyclerView.adapter = adapter
    }

    private fun requestPurchaseResult(s: String, result: (Boolean) -> Unit) {
        homeActivity.requestPurchase(true, s) {
            // Either a single or a VIP purchase counts as success; any other state reports false.
            result(it == PurchaseState.PURCHASED_SINGLE || it == PurchaseState.PURCHASED_VIP)
        }
    }

    /**
     * Unlocks are kept in one string, which is checked for the substring plugin followed by the
     * id, e.g. plugin5 for id 5.
     */
    private fun isPluginAccessible(plugin: PluginConfig): Boolean =
        isVip || plugin.isFree() || unlockedPlugins.contains("plugin${plugin.getId()}")

    private fun logPluginEvent(event: String, action: String) {
        Analytics.logEvent(homeActivity, "PL4", event, action)
    }

    private fun loadSkuPrice() {
        // The price is cached in BillingSkus, so the query runs only while no price has been
        // stored.
        if (BillingSkus.price.isEmpty()) {
            billingManager.querySkuDetails(listOf(BillingSkus.singleSku), BillingSkus.skuType) { skuList ->
                updatePriceFromList(skuList)
            }
        }
    }

    private fun updatePriceFromList(skuList: List<SkuItem>?) {
        // A null or empty result leaves the cached price as it was; otherwise the first entry is
        // used, since only the single SKU was queried.
        if (!skuList.isNullOrEmpty()) {
            val price = skuList[0].price
            BillingSkus.price = price
        }
    }

    private fun onCancelled(di: DialogInterface) {}

    private fun onPreviewDismissed(preview: (Int, Boolean) -> Unit, di: DialogInterface) {
        // With a different plugin selected, an ad is offered: APPLIED previews that plugin
        // applied, and any other status reverts to currentPluginId and posts the default source.
        // Reselecting the current plugin only posts the default source.
        if (selectedIndex != -1) {
            val pluginId = plugins[selectedIndex].getId()
            if (currentPluginId != pluginId) {
                homeActivity.watchAdToUnlock("previewPlugin", "", false) { adStatus ->
                    if (adStatus == IConfigBridge.Status.APPLIED) {
                        preview(pluginId, true)
                    } else {
                        preview(currentPluginId, true)
                        EventBus.getDefault().post(SourceInfo(SourceInfo.defaultSource()))
                    }
                }
            } else {
                EventBus.getDefault().post(SourceInfo(SourceInfo.defaultSource()))
            }
        }
    }

    private fun onPurchaseClicked(handler: Handler, dialog: BottomSheetDialog, preview: (Int, Boolean) -> Unit, v: View) {
        billingManager.startPurchase(
            if (trialAvailable) BillingSkus.vipSku else BillingSkus.singleSku,
            object : PurchaseItemCallback {
                override fun onPurchasesUpdated(list: PurchaseItem) {
                    // Runs on the handler created in showPluginDialog, so the dialog and its
                    // listeners are changed on that thread.
                    handler.post {
                        // Apply the selected plugin once the dialog has closed
                        dialog.setOnDismissListener { preview(plugins[selectedIndex].getId(), true) }
                        dialog.dismiss()
                        // On the trial path the purchase also grants VIP locally and posts a
                        // Toggle event.
                        if (trialAvailable) {
                            AppPrefs(homeActivity).setPremiumVip(true)
                            EventBus.getDefault().post(Toggle(true, true))
                        }
                    }
                }

                override fun onPurchaseCancelled(sku: PurchaseItem, reason: Int) {
                    // The listener set in showPluginDialog is still installed, so a cancelled
                    // purchase goes on to the ad offer in onPreviewDismissed.
                    dialog.dismiss()
                }
            })
    }

    fun showPluginDialog(preview: (Int, Boolean) -> Unit) {
        val dialog = BottomSheetDialog(homeActivity, R.style.MGDialog_Tutorial)
        dialog.setContentView(R.layout.dialog_select_plugin_v3)
        dialog.show()

        dialog.setOnCancelListener { di -> onCancelled(di) }

        val themeRv = dialog.findViewById<RecyclerView>(R.id.themeRv)!!
        // The dismiss listener is emptied before closing, so onPreviewDismissed does not run; if
        // no theme was selected, the preview reverts to currentPluginId.
        homeActivity.displayThemes("PL4", themeRv) { selected ->
            if (!selected) {
                preview(currentPluginId, true)
            }
            dialog.setOnDismissListener { }
            dialog.dismiss()
        }

        // The purchase callback and the theme callback each replace this listener before they
        // dismiss.
        dialog.setOnDismissListener { di -> onPreviewDismissed(preview, di) }

        loadSkuPrice()

        val button_ctv = dialog.findViewById<CodingTextView>(R.id.button_ctv)!!
        button_ctv.setText(R.string.apply)

        val handler = Handler()
        val btn_earn_points = dialog.findViewById<View>(R.id.btn_earn_points)!!
        // Stays disabled until a locked plugin is selected in the grid.
        btn_earn_points.isEnabled = false
        btn_earn_points.setOnClickListener { v -> onPurchaseClicked(handler, dialog, preview, v) }

        val pluginLayout = dialog.findViewById<View>(R.id.layout_plugins)!!
        pluginLayout.visibility = View.VISIBLE

        val recyclerView = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = GridLayoutManager(homeActivity, 3)
        adapter.setNewData(plugins)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val dividerHeight = DisplayUtil.dip2px(homeActivity, 2f)

            // With dividerHeight of d pixels, each cell gets d on top and d/2 on each side, so
            // neighbours sit d apart; e.g. 4 px gives top 4, left 2 and right 2.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

                outRect.top = dividerHeight.toInt()
                outRect.left = (dividerHeight / 2f).toInt()
                outRect.right = (dividerHeight / 2f).toInt()
            }
        })
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {

            // Clearing selectedIndex before dismissing makes the dismiss listener do nothing; any
            // exception from dismiss is ignored.
            private fun applyPlugin(item: PluginConfig) {
                logPluginEvent("select", item.getId().toString())
                (homeActivity.pluginHandle as IPluginSetting)
                    .resize(this@PluginSelectDialog.themeId, item.getId())
                selectedIndex = -1
                try {
                    dialog?.dismiss()
                } catch (ignored: Exception) {
                }
            }

            override fun onSimpleItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item = adapter.getItem(i)
                // Positions without an item are ignored.
                if (item == null) {
                    return
                }
                if (isPluginAccessible(item)) {
                    logPluginEvent("config", "free_apply")
                    applyPlugin(item)
                } else {
                    // When the purchase dialog is enabled, a locked plugin is applied only after a
                    // successful purchase, and the preview flow in the sheet is skipped.
                    if (AppConfig.usePurchaseDialog()) {
                        requestPurchaseResult("selectWidget") { success ->
                            if (success) {
                                applyPlugin(item)
                            }
                        }
                        return
                    }
                    // Marks the locked plugin and rebinds every row so the tick moves to it.
                    selectedIndex = i
                    adapter.notifyDataSetChanged()

                    val str = if (trialAvailable) {
                        homeActivity.getString(R.string.apply_free_trial)
                    } else {
                        // Shows the cached price, joined by a space to the purchase label.
                        BillingSkus.price + " " + homeActivity.getString(R.string.purchase)
                    }
                    button_ctv.typeText(str) { }
                    btn_earn_points.isEnabled = true
                    // The false flag previews the plugin without applying it; the apply paths pass
                    // true.
                    preview(item.getId(), false)
                }
            }
        })

        // The adapter is attached 100 ms after the sheet is shown, with its data already set.
        Handler().postDelayed({ attachAdapter(recyclerView) }, 100)
    }
}
