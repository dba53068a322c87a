/*
 * Shows a dialog with a lock switch, a list of banner widgets and a theme list, and applies a
 * tapped widget through onApply. Premium users get the widget at once. Others go through a
 * purchase check, and if that fails, a remote-config flag picks a rewarded ad or a free-apply
 * flow. Dismissing the dialog posts a SourceInfo event, unless a theme pick has first swapped in
 * an empty dismiss listener.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.RemoteConfigManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.a2is.hud.R
import com.ss.arison.tutorial.WidgetFactory
import com.ss.arison.widget.IntPair as WidgetItem
import com.ss.berris.BillingService
import com.ss.berris.SourceInfo
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class WidgetSelectDialog(private val home: Home, private val onApply: (Int) -> Unit) {

    /**
     * Read once when this object is built, so a purchase made while the dialog is open does not
     * change which branch the click listener takes.
     */
    private val premium = home.isPremium()
    private val helper = RemoteConfigManager()

    /**
     * Only a single-item or VIP purchase counts as success; every other state reports false to
     * onResult.
     */
    private fun checkPurchase(featureSku: String, onResult: (isSuccess: Boolean) -> Unit){
        home.checkPurchaseState(true, featureSku){ state ->

            val isSuccess = when(state){
                BillingService.PurchaseState.PURCHASED_SINGLE -> true
                BillingService.PurchaseState.PURCHASED_VIP -> true
                else -> false
            }

            onResult(isSuccess)
        }
    }

    fun showWidgetDialog() {

        val adapter = BannerAdapter(WidgetFactory.getBannerWidgets())

        val dialog = Dialog(home, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_banner_widget)
        dialog.show()


        val config = InternalConfigs(home)

        val lockButton = dialog.findViewById<SwitchCompat>(R.id.switch_lock)
        // The switch starts from the stored lock state, and each toggle is written straight back
        // to InternalConfigs.
        lockButton.isChecked = config.isWidgetLocked()
        lockButton.setOnCheckedChangeListener { _, isChecked ->
            config.setWidgetLock(isChecked)
        }

        val rv = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(home, LinearLayoutManager.VERTICAL, false)


        rv.adapter = adapter
        // The listener gets the dialog so it can close it after a widget is applied.
        rv.addOnItemTouchListener(ItemClickListener(dialog))

        val themesRecycler = dialog.findViewById<RecyclerView>(R.id.themeRv)

        home.displayThemes("bWidget", themesRecycler){
            // Swap in an empty listener so closing after a theme pick posts no source event
            dialog.setOnDismissListener { }
            dialog.dismiss()
        }

        // This is set after displayThemes registers its callback, but that callback runs only on a
        // later theme pick, so its empty listener replaces this one at that point.
        dialog.setOnDismissListener {
            EventBus.getDefault().post(SourceInfo(SourceInfo.key2))
        }

    }


    inner class ItemClickListener(private val dialog: Dialog) : OnItemClickListener() {

        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            val item = adapter.getItem(position) as WidgetItem

            // Dismissing here fires the dialog's dismiss listener, so applying a widget also posts
            // the SourceInfo event.
            fun applyWidget()
            {
                onApply(item.first)
                dialog.dismiss()
            }

            if(premium)
            {
                applyWidget()
            }
            else
            {
                checkPurchase("selectWidget") { isSuccess ->
                    if (isSuccess) {
                        applyWidget()
                    } else {
                        // Both unlock flows apply the widget only on APPLIED; any other status
                        // leaves the dialog open.
                        if(helper.getBoolean(RemoteConfigManager.rewardedAdAsFreeMethod))
                        {
                            home.watchAdToUnlock("widget", "drawable://${item.second}", false){ s ->
                                if(s == IConfigBridge.Status.APPLIED)
                                {
                                    applyWidget()
                                }
                            }
                        }
                        else
                        {
                            home.applyForFree("widget", "drawable://${item.second}"){ s ->
                                if(s == IConfigBridge.Status.APPLIED)
                                {
                                    applyWidget()
                                }
                            }
                        }
                    }
                }
            }



        }
    }

    companion object {

        class BannerAdapter(worldMaps: MutableList<WidgetItem>) :
            BaseQuickAdapter<WidgetItem, BaseViewHolder>(
                R.layout.item_select_banner_widget,
                worldMaps
            ) {

            /**
             * Each row shows only the item's drawable; first is not bound to the view.
             */
            override fun convert(helper: BaseViewHolder, item: WidgetItem) {
                helper.setImageResource(R.id.widget_image, item.second)
            }
        }

    }
}
