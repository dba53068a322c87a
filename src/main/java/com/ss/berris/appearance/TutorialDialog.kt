/*
 * Provides the shared base for tutorial step dialogs built on BillingDialog. Subclasses supply the
 * grid images, span count, step number and subtitle array, and they react to previews, point
 * earning and UI refresh. Callers use showWithCallback, which stores the result callback, builds
 * the views, shows the dialog and can turn the skip button into skip-all. Tapping a grid image
 * moves the selection, enables the earn-points button, counts a completed step and calls
 * onPreviewed. notifyResult reports whether to proceed, along with the dismissed flag and the
 * completed count.
 */
package com.ss.berris.appearance

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import indi.shinado.piping.config.InternalConfigs

abstract class TutorialDialog(
    activity: Activity,
    from: String,
    noAd: Boolean,
    val fullMode: Boolean,
    limitByTimes: Boolean,
    fullScreenAd: FullScreenAd
) : BillingDialog(activity, from, noAd, R.style.MGDialog_Tutorial, limitByTimes, fullScreenAd) {

    /**
     * A value of -1 means nothing is selected. convert compares this value with each holder's
     * adapter position to decide whether to draw the boundary and tick.
     */
    var selectedPosition = -1
    private val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.layout_tutorial_item) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(R.id.item_image, item)
            val itemTick = helper.getView<View>(R.id.item_tick)
            // Only the selected cell animates its tick, from zero alpha and scale up to full size
            // over 200 ms, and every rebind of that cell replays the animation.
            if (selectedPosition == helper.adapterPosition) {
                helper.setVisible(R.id.item_boundary, true)
                itemTick.alpha = 0f
                itemTick.scaleX = 0f
                itemTick.scaleY = 0f
                itemTick.visibility = View.VISIBLE
                itemTick.animate().alpha(1f).scaleY(1f)
                    .scaleX(1f).setDuration(200).setInterpolator(OvershootInterpolator()).start()
            } else {
                helper.setVisible(R.id.item_boundary, false)
                itemTick.visibility = View.GONE
            }
        }
    }
    /**
     * Defaults to a no-op so that notifyResult does nothing harmful before showWithCallback sets
     * it.
     */
    private var callback: (proceed: Boolean, shown: Boolean, completed: Int) -> Unit = { _, _, _ -> }
    val configs = InternalConfigs(activity)

    /**
     * Incremented on every grid tap, including repeat taps on the same image, so it counts
     * previews rather than distinct selections.
     */
    var completedSteps = 0
    private var tutorialShown = false

    abstract val spanCount: Int
    abstract val stepNumber: Int
    abstract val subtitlesRes: Int

    abstract val items: List<Int>
    abstract fun onPreviewed()
    abstract fun onEarnPoints()
    abstract fun refreshUi()

    /**
     * Set when BillingDialog reports a dismissal, and passed to the callback as its shown
     * argument.
     */
    override fun markDismissed() {
        tutorialShown = true
    }

    open fun setupViews() {
        setupContentLayout()
        if (fullMode) {
            setCancelableByUser(false)
        } else {
            setShowCloseButton(true)
        }

        val title: TextView? = findViewById(R.id.tutorial_title)
        title?.let {
            // The denominator is fixed at 5, so a stepNumber of 2 shows the tutorial string
            // followed by "(2/5)".
            it.text = context.getString(R.string.tutorial) + "($stepNumber/5)"
        }

        // The array must hold at least two entries, or indexing subtitles[1] throws.
        val subtitles = context.resources.getStringArray(subtitlesRes)
        val subtitle: TextView? = findViewById(R.id.tutorial_subtitle)
        subtitle?.text = subtitles[0]
        val subtitle2: TextView? = findViewById(R.id.tutorial_subtitle2)
        subtitle2?.text = subtitles[1]
        val earnBtn: View? = findViewById(R.id.btn_earn_points)
        earnBtn?.isEnabled = false
        val buttonCtv: CodingTextView? = findViewById(R.id.button_ctv)
        buttonCtv?.typeText(context.getString(R.string.apply)) { onApply() }
        val rv: RecyclerView? = findViewById(R.id.tutorial_rv)

        rv?.layoutManager = GridLayoutManager(context, spanCount)
        adapter.setNewData(items)

        rv?.adapter = adapter
        rv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val spacing = DisplayUtil.dip2px(context, 3f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = (spacing * 2).toInt()
                outRect.left = (spacing / 2).toInt()
                outRect.right = (spacing / 2).toInt()
            }
        })
        rv?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The previous position is kept so that both the old cell and the new cell rebind.
                // On the first tap, last is still -1.
                val last = selectedPosition
                selectedPosition = position
                earnBtn?.isEnabled = true
                adapter.notifyItemChanged(position)
                adapter.notifyItemChanged(last)
                TtrlLogger.log(context, "${from}_preview")

                ++completedSteps
                onPreviewed()
            }
        })

        earnBtn?.setOnClickListener(::onEarnPointsClick)

        val skipBtn = findViewById<View>(R.id.btn_skip)
        skipBtn?.setOnClickListener(::onSkipClick)

        initBilling()

        // Outside full mode, the step chrome is hidden after setup: the skip button and title
        // disappear, and the first subtitle is replaced with the config string.
        if (!fullMode) {
            skipBtn?.visibility = View.GONE
            title?.visibility = View.GONE
            subtitle?.setText(R.string.config)
        }
    }

    open fun setupContentLayout() {
        setContentLayout(R.layout.dialog_tutorial_selections_rv)
    }

    private fun onEarnPointsClick(v: View) {
        onEarnPoints()
    }

    private fun onSkipClick(v: View) {
        // Skipping clears the selection, closes the dialog and then reports proceed=false to the
        // callback.
        resetSelection()
        close()
        notifyResult(false)
    }

    private fun resetSelection() {
        selectedPosition = -1
        adapter.notifyDataSetChanged()
        refreshUi()
    }

    private fun onSkipAllClick(v: View) {
        resetSelection()
        close()
        TtrlLogger.log(context, "${from}_skip_all")
    }

    override fun refresh() {
        refreshUi()
    }

    private fun onApply() {

    }

    fun showWithCallback(showSkipAll: Boolean, then: (proceed: Boolean, shown: Boolean, completed: Int) -> Unit) {
        this.callback = then
        setupViews()
        show()

        // This runs after setupViews, so it replaces the plain skip listener set there.
        if (showSkipAll) {
            val skipBtn = findViewById<TextView>(R.id.btn_skip)
            skipBtn?.setText(R.string.skip_all)
            skipBtn?.setOnClickListener(::onSkipAllClick)
        }
    }

    fun notifyResult(isProceed: Boolean) {
        callback.invoke(isProceed, tutorialShown, completedSteps)
    }

    override fun onShow() {
        super.onShow()
        // The from tag has any "TTRL" text removed for this log event, while the preview and
        // skip-all events use the tag unchanged.
        TtrlLogger.log(context, "${from.replace("TTRL", "")}_load")
    }
}
