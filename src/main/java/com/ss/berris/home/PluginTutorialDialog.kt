/*
 * Shows an unlock dialog listing all registered plugin previews in a two-column grid. Tapping an
 * item previews it live through `previewAction(id, false)`. The apply button then either applies
 * it or starts an ad unlock. Callers must go through `show`, which stores the preview and
 * go-premium callbacks before `initView` builds the views. `selectedIndex` is shared by the
 * adapter, click handlers, `onApply` and `onClose`. It stays -1 until the first tap, and the apply
 * button remains disabled until then. Closing restores the plugin given by `pluginId` when a
 * different one was previewed.
 */
package com.ss.berris.home

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingTracker
import billing.UnlockDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.berris.SourceInfo
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class PluginTutorialDialog(private val pluginId:Int, activity: Activity, ad: FullScreenAd?) : UnlockDialog(activity, "plugin", false, R.style.MGDialog,false,ad) {
    private val plugins = PluginRegistry.getPlugins()
    /**
     * One-time snapshot of the unlocked-items string; a plugin is treated as unlocked when it
     * contains "plugin" plus its id.
     */
    private val unlockedPluginIds = AppPrefs(activity).unlockedItems

    /**
     * -1 means nothing has been tapped yet; any code that indexes `plugins` with it must run only
     * after a selection.
     */
    private var selectedIndex = -1

    /**
     * Items are the preview drawable ids in the same order as `plugins`, so an adapter position
     * maps directly to a plugin.
     */
    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_tutorial_item, (ArrayList<Int>(plugins.size).apply {
        addAll(plugins.map { it.previewRes })
    })) {
        fun bindItem(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(R.id.item_image, item)
            val tick = helper.getView<View>(R.id.item_tick)
            // Because a selection calls `notifyDataSetChanged`, every row is rebound. The selected
            // tick replays its 0-to-1 alpha and scale overshoot animation over 200 ms.
            if (selectedIndex == helper.adapterPosition) {
                helper.setVisible(R.id.item_boundary, true)
                tick.alpha = 0f
                tick.scaleX = 0f
                tick.scaleY = 0f
                tick.visibility = View.VISIBLE
                tick.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(200)
                        .setInterpolator(OvershootInterpolator()).start()
            } else {
                helper.setVisible(R.id.item_boundary, false)
                tick.visibility = View.GONE
            }
        }

        override fun convert(helper: BaseViewHolder, item: Int) {
            bindItem(helper, item)
        }
    }

    /**
     * No-op defaults until `show` replaces them.
     */
    private var goAction: () -> Unit = {}
    private var previewAction: (Int, Boolean) -> Unit = { i, b -> }

    /**
     * Passes true to mark a final apply rather than a preview, and assumes `selectedIndex` is not
     * -1.
     */
    override fun onApply() {
        previewAction(plugins[selectedIndex].id, true)
        dismiss()
    }

    override fun initView() {
        BillingTracker.track(activity, "f_plugin_show")
        setLayout(R.layout.dialog_select_plugin_v2)
        // The dialog cannot be closed by back or outside touch, so it closes only through the
        // buttons or `onClose`.
        setCancelable(false)
        val ctv = findViewById<CodingTextView>(R.id.button_ctv)

        val btnEarnPoints = findViewById<View>(R.id.btn_earn_points)
        // Disabled until a tap sets `selectedIndex`, which keeps the handler below from indexing
        // `plugins` with -1.
        btnEarnPoints?.isEnabled = false

        val listView = findViewById<RecyclerView>(R.id.recyclerView)
        listView?.layoutManager = GridLayoutManager(activity, 2)
        listView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val offset = DisplayUtil.dip2px(activity, 2f)
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = offset.toInt()
                outRect.left = (offset / 2).toInt()
                outRect.right = (offset / 2).toInt()
            }
        })
        listView?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val selectedId = plugins[i].id
                selectedIndex = i
                this@PluginTutorialDialog.adapter.notifyDataSetChanged()
                // The label reads "apply" for premium users or already unlocked plugins, and
                // "watch ad to apply" otherwise.
                ctv?.typeText(activity.getString(if (hasPremium() || unlockedPluginIds.contains("plugin$selectedId")) R.string.apply else R.string.watch_ad_to_apply)) {
                }
                btnEarnPoints?.isEnabled = true
                // `false` marks this as a preview, which `onClose` may later roll back.
                previewAction(selectedId, false)
            }

        })
        findViewById<View>(R.id.btn_earn_points)?.setOnClickListener {
            if (hasPremium() || unlockedPluginIds.contains("plugin${plugins[selectedIndex].id}")) {
                onApply()
            } else {
                watchAd()
            }
        }
        // The go-premium callback runs before the dialog closes, and no plugin is restored on this
        // path.
        findViewById<View>(R.id.btn_go_premium)?.setOnClickListener {
            goAction()
            dismiss()
        }
        display()

        // The adapter is attached 100 ms after setup, on the current thread's looper.
        Handler().postDelayed({
            listView?.adapter = adapter
        }, 100)
    }

    fun show(preview: (Int, Boolean) -> Unit, go: () -> Unit) {
        previewAction = preview
        goAction = go
        initView()
    }

    override fun onClose() {
        // restore the original plugin when another one was previewed
        if (selectedIndex != -1 && pluginId != plugins[selectedIndex].id) {
            dismiss()
            // The original plugin is re-applied as a final apply, which undoes the preview. Both
            // branches post the console page event.
            previewAction(pluginId, true)
            EventBus.getDefault().post(SourceInfo(SourceInfo.PAGE_CONSOLE))
        }else{
            dismiss()
            EventBus.getDefault().post(SourceInfo(SourceInfo.PAGE_CONSOLE))
        }
    }
}
