/*
 * Reacts to taps in the widget preview grid and decides how the tapped widget gets applied. A
 * widget that isWidgetUnlocked accepts is applied at once. Otherwise the select-ad gate from
 * AppConfig comes first, then remote config flags choose between a purchase request, a temporary
 * preview, or the context's ad and free-apply flows. Every success path ends in selectWidget,
 * which stores the id, posts WidgetIdChangedEvent and closes the dialog. All shared state
 * (configs, billing flags, adapter) is read through the owning WidgetSelectDialog2.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.arison.widget.IntPair
import com.ss.berris.impl.AppConfig
import app.analytics.RemoteConfigManager

import indi.shinado.piping.bridge.IConfigBridge

import org.greenrobot.eventbus.EventBus

class WidgetItemClickListener(private val dialog: Dialog?, private val owner: WidgetSelectDialog2) : OnItemClickListener() {

    /**
     * The config is written before the event is posted and the dialog is closed. By now the
     * dismiss listener is the no-op one set on click, so closing here posts no SourceInfo.
     */
    private fun selectWidget(item: IntPair) {
        owner.logSelection("select", item.first.toString())
        owner.configs.consoleWidgetId = item.first
        EventBus.getDefault().post(WidgetIdChangedEvent(item.first))
        dialog?.dismiss()
    }

    /**
     * Posts the new id without saving it, so the widget shows right away, and keeps the saved id
     * in previous. If no unlock path reports APPLIED, the previous id is posted again to revert
     * the display. Example: with saved id 2 and tapped id 5, a failure gives events for 5 and then
     * 2.
     */
    private fun previewWidget(item: IntPair) {
        owner.logSelection("preview", item.first.toString())
        val previous = owner.configs.consoleWidgetId
        EventBus.getDefault().post(WidgetIdChangedEvent(item.first))
        dialog?.dismiss()
        owner.watchAdToUnlock("previewWidget") { unlocked ->
            if (unlocked)
                selectWidget(item)
            else {
                if (owner.billing.getBoolean(RemoteConfigManager.rewardedAdAsFreeMethod))
                    owner.context.watchAdToUnlock("previewWidget", "drawable://" + item.second, false) { status ->
                        if (status == IConfigBridge.Status.APPLIED)
                            selectWidget(item)
                        else
                            EventBus.getDefault().post(WidgetIdChangedEvent(previous))
                    }
                else
                    owner.context.applyForFree("widget", "drawable://" + item.second) { status ->
                        if (status == IConfigBridge.Status.APPLIED)
                            selectWidget(item)
                        else
                            EventBus.getDefault().post(WidgetIdChangedEvent(previous))
                    }
            }
        }
    }

    // Intentionally empty: replaces the dismiss listener set when the dialog was shown
    private fun onDismiss(di: DialogInterface) {
    }

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Set before any path can dismiss, so closing after a pick does not fire the listener
        // installed in show().
        dialog?.setOnDismissListener { di -> onDismiss(di) }

        // A position with no item ends the click with no selection.
        val item = owner.adapter.getItem(position) ?: return


        val unlocked = owner.isWidgetUnlocked(item)

        if (unlocked) {
            owner.logSelection("config", "free_apply")
            selectWidget(item)
        } else {
            // When the select ad is due, it overrides every remote-config strategy below. A failed
            // purchase just leaves the dialog open.
            val shouldShowAd = AppConfig.shouldShowSelectAd()
            if (shouldShowAd) {
                owner.watchAdToUnlock("selectWidget") { unlocked ->
                    if (unlocked)
                        selectWidget(item)
                }
                return
            }

            owner.logSelection("config", "ep")
            // The checks run in order: preview mode first. Strategy 0 comes next: a purchase
            // first, then the ad or free apply with the preview image. Then comes
            // rewardedNotEnabled, which is a free apply with no image. Otherwise the context's ad
            // flow runs.
            if (owner.billing.getBoolean(RemoteConfigManager.previewWidget))
                previewWidget(item)
            else if (owner.billing.getInt(RemoteConfigManager.applyThemeStrategy) == 0)
                owner.watchAdToUnlock("selectWidget") { unlocked ->
                    if (unlocked)
                        selectWidget(item)
                    else {
                        if (owner.billing.getBoolean(RemoteConfigManager.rewardedAdAsFreeMethod))
                            owner.context.watchAdToUnlock("widget", "drawable://" + item.second, false) { status ->
                                 if (status == IConfigBridge.Status.APPLIED)
                                    selectWidget(item)
                            }
                        else
                            owner.context.applyForFree("widget", "drawable://" + item.second) { status ->
                                if (status == IConfigBridge.Status.APPLIED)
                                    selectWidget(item)
                            }
                    }
                }
            else if (owner.billing.getBoolean(RemoteConfigManager.rewardedNotEnabled))
                owner.context.applyForFree("widget", "") { status ->
                    if(status == IConfigBridge.Status.APPLIED)
                        selectWidget(item)
                }
            else owner.context.watchAdToUnlock("widget", "", false) { status ->
                owner.logSelection("config", status.toString())
                // Only FAILED falls back to a purchase request. Any other status that is not
                // APPLIED ends with nothing applied.
                if (status == IConfigBridge.Status.APPLIED)
                    selectWidget(item)
                else if (status == IConfigBridge.Status.FAILED)
                    owner.watchAdToUnlock("selectWidget") { unlocked ->
                        if (unlocked)
                            selectWidget(item)
                    }
            }
        }
    }
}
