/*
 * Runs a tutorial grid of widget previews; a tap posts the matching widget id as a live preview.
 * Each widget has its own unlock key, "widget" plus the id. When the widget is unlocked or the
 * user is premium, the apply button shows "please wait" and then saves the id after a short delay.
 * Otherwise it opens the store. After saving, the dialog may show a free-premium offer, depending
 * on two remote config values and how often that offer was displayed.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.os.Handler
import com.ss.a2is.hud.R
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.berris.impl.AppPrefs
import com.ss.berris.store.GoPremiumFreeDialog
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus
import app.analytics.RemoteConfigManager

class WidgetDialog(activity: Activity, fullMode: Boolean, ad: FullScreenAd) :
    TutorialDialog(activity, TtrlLogger.tag + "_PL", false, fullMode, true, ad) {

    /**
     * Nine previews, parallel to vIds.
     */
    private val ids = arrayListOf(
        R.drawable.c_widget_coding,
        R.drawable.c_widget_matrix,
        R.drawable.c_widget_map,
        R.drawable.c_widget_notification,
        R.drawable.c_widget_ironman,
        R.drawable.c_widget_ironman2,
        R.drawable.world_map1,
        R.drawable.world_map2,
        R.drawable.world_map4
    )

    // Widget ids matching the previews above, by position
    private val vIds = arrayListOf(0, 2, 3, 4, 5, 7, 8, 9, 10)

    private val savedTheme = AppPrefs(activity).unlockedItems
    /**
     * Saved widget id, posted by refreshUi to undo any preview.
     */
    private var consoleWidgetId = configs.getConsoleWidgetId()
    /**
     * Set only by onPreviewed, so apply opens the store until an unlocked widget has been
     * previewed.
     */
    private var applied = false

    override val items: List<Int>
        get() = ids

    override val spanCount: Int get() = 3
    override val stepNumber: Int get() = 1
    override val subtitlesRes: Int get() = R.array.tutorial_1

    override fun onEarnPoints() {
        if (applied) markDismissed() else openStore()
    }

    override fun onPreviewed() {
        val button = findViewById<CodingTextView>(R.id.button_ctv)

        val vId = vIds[selectedPosition]
        // Premium users, or users holding this widget's unlock, can apply directly; the button
        // text tells which case applies.
        if (!isPremium() && !savedTheme.contains("widget$vId")) {
            applied = false
            button?.typeText(
                context.getString(R.string.watch_ad_to_apply)
            ) {}
        } else {
            applied = true
            button?.typeText(context.getString(R.string.apply)) {}
        }

        EventBus.getDefault().post(WidgetIdChangedEvent(vId))
    }

    private fun applyWidget() {
        val id = vIds[selectedPosition]
        configs.setConsoleWidgetId(id)
        dismiss()
        notifyResult(true)
        // The offer needs the remote flag to be on and the "free_premium_v2" display count to be
        // below the remote maximum. The widget is already saved and the dialog dismissed before
        // this check.
        if (remoteConfig.getBoolean(
                RemoteConfigManager.freePremiumEnabledKey()
            ) && configs.getDisplayedTime("free_premium_v2") < remoteConfig.getInt(RemoteConfigManager.freePremiumMaxShowsKey())
        ) {
            GoPremiumFreeDialog(context, "widget").show()
        }
    }

    override fun markDismissed() {
        super.markDismissed()
        // applyWidget runs 200 ms after the typeText callback for the "please wait" text fires.
        findViewById<CodingTextView>(R.id.button_ctv)?.typeText(
            context.getString(R.string.please_wait)
        ) {
            Handler().postDelayed({
                applyWidget()
            }, 200)
        }
    }

    override fun refreshUi() {
        EventBus.getDefault().post(WidgetIdChangedEvent(consoleWidgetId))
    }
}
