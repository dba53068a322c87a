/*
 * Shows one tutorial step where the user previews four result-view styles in a four-column grid
 * and applies one. Each preview posts a ResultViewChangedEvent with the inherited
 * selectedPosition, so the result view follows the choice live. Earning points dismisses at once
 * when the "result" item is unlocked and goes through watchAd otherwise. Dismissal stores the
 * selection in configs, closes the dialog and reports success.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.view.View
import com.ss.a2is.hud.R
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import org.greenrobot.eventbus.EventBus

class ResultPage(activity: Activity, autoShow: Boolean, fullScreenAd: FullScreenAd) :
    TutorialDialog(activity, TtrlLogger.getTag() + "_RS", true, autoShow, true, fullScreenAd) {

    private var resultViewId: Int
    /**
     * Read once at construction, so an unlock during this dialog's life does not change the flow.
     */
    private val isResultStyle = AppPrefs(activity).unlockedItems.contains("result")

    init {
        // Captured before any preview; refreshUi reposts this stored id, not the current
        // selection.
        resultViewId = configs.getResultView()
    }

    override fun markDismissed() {
        super.markDismissed()
        // Stores the chosen position, so the next read of getResultView returns it.
        configs.setResultView(selectedPosition)
        close()
        notifyResult(true)
    }

    override fun refreshUi() {
        EventBus.getDefault().post(ResultViewChangedEvent(resultViewId))
    }

    override fun onEarnPoints() {
        if (isResultStyle) {
            markDismissed()
        } else {
            watchAd()
        }
    }

    override fun setupViews() {
        super.setupViews()
        if (fullMode) {
            findView(R.id.tutorial_subtitle)?.visibility = View.GONE
        }
    }

    override val items: MutableList<Int> get() {
        return mutableListOf<Int>(
            R.drawable.results_1,
            R.drawable.results_2,
            R.drawable.results_3,
            R.drawable.results_4
        )
    }

    override fun onPreviewed() {
        // The typed ad prompt appears only for users who are neither premium nor have the style
        // unlocked.
        if (!isPremium()) {
            if (!isResultStyle) {
                (findView(R.id.button_ctv) as CodingTextView?)?.typeText(getActivity().getString(R.string.watch_ad_to_apply)) {
                    onWatchAdClicked()
                }
            }
        }
        // Posted for every preview, whatever the premium or unlock state.
        EventBus.getDefault().post(ResultViewChangedEvent(selectedPosition))
    }

    private fun onWatchAdClicked() {
    }

    override val spanCount get() = 4

    override val stepNumber get() = 5

    override val subtitlesRes get() = R.array.tutorial_5

}
