/*
 * Shows a ladder of tiers that the user unlocks by watching rewarded ads, with the running ad
 * count persisted in AppPrefs. onCreate builds one FreeItem per tier from parallel arrays and
 * binds them through the inline adapter. The inline adapter compares watchedAdCount with each
 * tier's cost to draw progress and lock state. The earn button grants points either directly or
 * after a rewarded ad closes. addRewardPoints then stores the new total, plays a "+N" animation
 * and only afterwards calls applyUnlocks. applyUnlocks writes the reached tier to prefs and
 * rebinds the list. Reaching the last tier turns on premium and shows a dialog whose dismissal
 * finishes the activity.
 */
package com.ss.berris.store

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.InAppBilling
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.ads.AdPlacement
import com.ss.berris.analytics.Analytics
import com.ss.berris.home2.DeepLinkRouter
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.options.Toggle
import com.ss.common.ads.AdFactory
import com.ss.common.ads.RewardedAdListener
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity
import com.ss.views.ProgressLineView
import app.launcher.misc.SupportHelper
import org.greenrobot.eventbus.EventBus

class GoPremiumFreeActivity : BaseActivity() {
    private lateinit var prefs: AppPrefs
    /**
     * Points earned while this screen is open, reported as "leave_N" from onDestroy; it is
     * separate from the stored total.
     */
    private var gainedPoints = 0
    /**
     * Total ads watched, loaded from prefs in onCreate and replaced by the value
     * prefs.addWatchedAd returns, so it always mirrors the stored count.
     */
    private var watchedAdCount = 0
    val currentPoints get() = watchedAdCount
    /**
     * Tier costs from R.array.free_premium_cost, indexed in step with names, the image list, the
     * titles and the reward lists.
     */
    private lateinit var costs: IntArray

    /**
     * Tier ids in cost order; each is passed to prefs.unlockItem and used as the prefix for reward
     * keys. Indices 7 and 8 share "plugin", so both tiers unlock the same key.
     */
    private val names = arrayOf(
        "color",
        "textSize",
        "typeface",
        "result",
        "console",
        "keyboard",
        "widget",
        "plugin",
        "plugin",
        "premium"
    )

    private val adapter = object : BaseQuickAdapter<FreeItem, BaseViewHolder>(R.layout.item_go_premium_free) {
        // Lock state is derived on every bind from watchedAdCount, so notifyDataSetChanged is
        // enough to refresh it after points change.
        override fun convert(helper: BaseViewHolder, item: FreeItem) {
            helper.setImageResource(R.id.banner, item.imageRes)
                .setText(R.id.title, item.title)

            val titleTv = helper.getView<TextView>(R.id.title)
            val subtitle = helper.getView<AutoTypeTextView>(R.id.subtitle)
            val icon = helper.getView<ImageView>(R.id.icon)
            val progress: ProgressLineView = helper.getView(R.id.progressLineView)
            // Percent toward the tier, capped at 100: with 3 ads watched and a cost of 10, 3 / 10f
            // * 100 gives 30.
            val for100 = if (watchedAdCount >= item.cost) 100 else {
                val result = (watchedAdCount / item.cost.toFloat() * 100).toInt()
                result
            }

            if (watchedAdCount >= item.cost) {
                // unlocked is pre-filled in onCreate with tiers already reached, so only a tier
                // crossed during this visit plays the fade-out; later binds take the static
                // branch.
                if (!unlocked.contains(helper.adapterPosition)) {
                    unlocked.add(helper.adapterPosition)
                    val cover = helper.getView<View>(R.id.locked_cover)
                    cover.visibility = View.VISIBLE
                    cover.alpha = 1f
                    cover.animate()
                        .alpha(0f)
                        .setDuration(700)
                        .setListener(
                            ProgressAnimatorListener(
                                cover,
                                progress,
                                for100,
                                subtitle,
                                this@GoPremiumFreeActivity,
                                titleTv,
                                icon
                            )
                        )
                        .start()
                } else {
                    helper.setVisible(R.id.locked_cover, false)
                    titleTv.setTextColor(resources.getColor(R.color.white))
                    subtitle.setText(R.string.item_unlock)
                    icon.setImageResource(R.drawable.ic_tick)
                    progress.setUpProgress(for100)
                }
            } else {
                helper.setVisible(R.id.locked_cover, true)
                titleTv.setTextColor(resources.getColor(R.color.white_trans))
                titleTv.setCompoundDrawables(null, null, null, null)
                subtitle.text = getString(R.string.watch_x_ad, item.cost)
                icon.setImageResource(R.drawable.ic_locked)
                progress.animateTo(for100) {}
            }

            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)

            if (item.rewards != null) {
                // Reads the previous tier's cost, so a tier with rewards must not sit at position
                // 0; the rewards for indices 6 to 8 meet this.
                val costOfPrevious = data[helper.adapterPosition - 1].cost

                // Ads watched beyond the previous tier: previous cost 10 and 13 watched give 3 for
                // PremiumItemAdapter.
                val for100 = watchedAdCount - costOfPrevious

                recyclerView.visibility = View.VISIBLE
                recyclerView.layoutManager = LinearLayoutManager(this@GoPremiumFreeActivity, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = PremiumItemAdapter(for100, item.rewards)
            } else {
                recyclerView.visibility = View.GONE
            }
        }

    }
    /**
     * Cache for cachedView, keyed by view id; only views that were found get stored.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    private lateinit var source: String
    /**
     * Adapter positions whose unlock state has already been shown, so each unlock animation runs
     * at most once per activity instance.
     */
    private val unlocked = HashSet<Int>()

    /**
     * Cleared when an ad closes; no line in this class sets it to true.
     */
    private var rewardPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.setup(this)

        setContentView(R.layout.activity_get_free_premium)

        // A missing "from" extra falls back to an empty string so report can still build an event
        // name.
        source = intent.getStringExtra("from") ?: ""

        prefs = AppPrefs(this)
        // Must come after prefs is created; the count drives the header, the pre-filled unlocked
        // set and every bind.
        watchedAdCount = prefs.getWatchedAdCount()

        findViewById<TextView>(R.id.current_points_tv).text = watchedAdCount.toString()

        costs = resources.getIntArray(R.array.free_premium_cost)

        val imageRes = arrayOf(
            R.drawable.free_premium_1,
            R.drawable.free_premium_2,
            R.drawable.free_premium_3,
            R.drawable.free_premium_4,
            R.drawable.free_premium_5,
            R.drawable.free_premium_6,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_bcg,
            R.drawable.free_premium_10
        )

        // Sub-rewards per tier, in the same order as names; only the two "plugin" tiers and
        // "widget" have lists. Each threshold is appended to the tier id to form an unlock key in
        // applyUnlocks.
        val rewardArray: Array<ArrayList<Reward>?> = arrayOf(
            null,// "color",
            null,//"textSize",
            null,//"typeface",
            null,//"result",
            null,//"console",
            null,//"keyboard",
            arrayListOf(// "widget",
                Reward(2, R.drawable.c_widget_matrix),
                Reward(3, R.drawable.c_widget_map),
                Reward(4, R.drawable.c_widget_notification),
                Reward(5, R.drawable.c_widget_ironman),
                Reward(7, R.drawable.c_widget_ironman2),
                Reward(8, R.drawable.world_map1),
                Reward(9, R.drawable.world_map2),
                Reward(10, R.drawable.world_map4)
            ),
            arrayListOf(//"plugin",
                Reward(20, R.drawable.plugin_linear0),
                Reward(21, R.drawable.plugin_linear1),
                Reward(5, R.drawable.plugin_matrix),
                Reward(9, R.drawable.plugin_hacker),
                Reward(11, R.drawable.plugin_beth),
                Reward(12, R.drawable.plugin_cyber),
                Reward(22, R.drawable.plugin_h2ck),
                Reward(13, R.drawable.plugin_seth),
                Reward(14, R.drawable.plugin_blue),
                Reward(7, R.drawable.plugin_code),
                Reward(8, R.drawable.plugin_terminal),
                Reward(15, R.drawable.plugin_h2d),
                Reward(3, R.drawable.plugin_folder),
                Reward(16, R.drawable.plugin_h2d0),
                Reward(6, R.drawable.plugin_memory),
                Reward(4, R.drawable.plugin_map),
                Reward(17, R.drawable.plugin_h2d1),
                Reward(18, R.drawable.plugin_h3d),
                Reward(19, R.drawable.plugin_hud),
                Reward(23, R.drawable.plugin_tech)
            ),
            arrayListOf(//"plugin",
                Reward(25, R.drawable.plugin_ironman),
                Reward(10, R.drawable.plugin_radar),
                Reward(26, R.drawable.plugin_agent),
                Reward(1, R.drawable.plugin_my_location),
                Reward(2, R.drawable.plugin_globe),
                Reward(24, R.drawable.plugin_irm2),
                Reward(27, R.drawable.plugin_bat),
                Reward(28, R.drawable.plugin_bat_plane),
                Reward(29, R.drawable.plugin_bat_suit),
                Reward(30, R.drawable.plugin_wakanda),
                Reward(31, R.drawable.plugin_bp),
                Reward(33, R.drawable.plugin_scan_body),
                Reward(34, R.drawable.plugin_encrypt),
                Reward(35, R.drawable.plugin_edex),
                Reward(36, R.drawable.plugin_world_map),
                Reward(37, R.drawable.plugin_camo),
                Reward(38, R.drawable.plugin_p38),
                Reward(39, R.drawable.plugin_p39),
                Reward(40, R.drawable.plugin_p40),
                Reward(41, R.drawable.plugin_p41)
            ),
            null //"premium"
        )

        // Marks tiers already reached so the adapter skips their unlock animation. This reads
        // costs for each of the ten names, so the cost array needs at least ten entries.
        names.forEachIndexed { i, s ->

            val cost = costs[i]

            if (watchedAdCount >= cost) {
                unlocked.add(i)
            }

        }

        val titles = resources.getStringArray(R.array.free_premium_titles)

        // Every cost index becomes a tier, so names, imageRes, titles and rewardArray each need at
        // least as many entries as costs.
        val usedIndexes = costs.indices.toList().toIntArray()

        usedIndexes.map {
            FreeItem(
                names[it],
                imageRes[it],
                titles[it], costs[it],
                rewardArray[it]
            )
        }.toList().let {
            adapter.setNewData(it)
        }

        // Each tap on the earn button is worth one point.
        val addRewardPoints = 1

        val recyclerView = cachedView(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        (cachedView(R.id.btn_earn_points) as LinearLayout).setOnClickListener {

            // When ads are skipped the point is granted at once, with no ad loaded.
            if (AppConfig.shouldSkipAds()) {
                addRewardPoints(addRewardPoints)
                return@setOnClickListener
            }

            // Otherwise the button is disabled until the ad loads or fails, which blocks repeated
            // taps from starting parallel loads.
            loadRewardVideo()

        }

        (cachedView(R.id.btn_go_premium) as TextView).setOnClickListener {
            InAppBilling.purchasePremium(this, "freePremium")
        }

        report("show")

    }

    private fun loadRewardVideo() {
        log("loadRewardVideo")

        (cachedView(R.id.btn_earn_points) as LinearLayout).isEnabled = false
        (cachedView(R.id.button_ctv) as TextView).setText(R.string.loading)
        (cachedView(R.id.progress_earn_point) as ProgressBar).visibility = View.VISIBLE


        val addRewardPoints = 1
        val rewardedVideoAd = AdFactory.createRewardedAd()
        val adId = AdPlacement.getAdId(this, AdPlacement.getTypeNative())
        rewardedVideoAd?.load(this, adId, object : RewardedAdListener {
            // Set only by onRewarded, so closing an ad before it grants its reward adds no points.
            private var rewarded: Boolean = false

            override fun onOpened() {
                log("onRewardedVideoAdOpened")
            }

            override fun onStarted() {
                log("onRewardedVideoStarted")
            }

            // Points are granted on close rather than in onRewarded, so the "+N" animation and
            // unlocks appear after the ad is gone. The flag is cleared first so a second close
            // cannot grant twice.
            override fun onClosed() {
                log("onRewardedVideoAdClosed")
                rewardPending = false
                if (rewarded) {
                    rewarded = false
                    addRewardPoints(addRewardPoints)
                }
            }

            override fun onFailedToLoad(errorCode: Int) {
                log("onRewardedVideoAdFailedToLoad:$errorCode")
                report("error")
                resetEarnButton()
                Toast.makeText(
                    this@GoPremiumFreeActivity,
                    "Error: $errorCode",
                    Toast.LENGTH_LONG
                ).show()
            }

            override fun onLoaded() {
                log("onRewardedVideoAdLoaded")
                // The button is re-enabled before the ad shows, so after closing it the user can
                // tap again.
                resetEarnButton()
                report("showVideo")
                rewardedVideoAd.show()
            }

            override fun onRewarded(amount: Int) {
                log("onRewarded:$amount")
                rewarded = true
            }

            override fun onCompleted() {
                log("onRewardedVideoCompleted")
            }

        })
    }

    /**
     * The total returned by prefs replaces the in-memory count. applyUnlocks waits for the points
     * animation to finish, so list changes come after the "+N" popup.
     */
    private fun addRewardPoints(addRewardPoints: Int) {
        report("gained$addRewardPoints")
        gainedPoints += addRewardPoints
        watchedAdCount = prefs.addWatchedAd(addRewardPoints)
        log("onRewarded. watchedAdCount: $watchedAdCount")

        showRewardedPoints(addRewardPoints) {
            applyUnlocks()
        }
    }

    private fun resetEarnButton() {
        (cachedView(R.id.btn_earn_points) as LinearLayout).isEnabled = true
        (cachedView(R.id.button_ctv) as TextView).setText(R.string.watch_ad)
        (cachedView(R.id.progress_earn_point) as ProgressBar).visibility = View.GONE
    }

    /**
     * Alphas are reset on each call because the same overlay views are reused across rewards. The
     * overlay fades in over 450 ms, then FadeOutAnimatorListener receives the views and
     * onFinished.
     */
    private fun showRewardedPoints(points: Int, onFinished: () -> Unit) {
        val rewardLayout = findViewById<View>(R.id.layout_rewarded_points)
        val bcg = findViewById<View>(R.id.bcg_rewarded_points)

        bcg.alpha = 1f
        rewardLayout.alpha = 0f
        rewardLayout.visibility = View.VISIBLE

        val textView = findViewById<TextView>(R.id.rewarded_points_text)
        textView.alpha = 1f

        val numberTv = findViewById<TextView>(R.id.rewarded_points_number)
        numberTv.text = "+" + points

        rewardLayout.animate()
            .alpha(1f)
            .setDuration(450)
            .setListener(FadeOutAnimatorListener(textView, bcg, this, numberTv, rewardLayout, onFinished))
            .start()
    }


    private fun report(s: String) {
        // Builds names like "p4free_<source>_show", which ties each event to the screen that
        // opened this one.
        Analytics.logEvent(this, "p4free_${source}_$s")
    }

    /**
     * Only the highest reached tier is written to prefs on each call; the list is rebound
     * afterward in every case.
     */
    private fun applyUnlocks() {
        // Walk down from the top tier to the highest one the current count reaches
        for (i in names.size - 1 downTo 0) {
            val cost = costs[i]
            log("check cost: $cost")
            if (watchedAdCount >= cost) {

                // The last tier is premium: it sets the VIP flag, posts Toggle(true) on EventBus
                // and shows the dialog that finishes this screen.
                if (i == names.size - 1) {
                    prefs.setPremiumVip(true)
                    EventBus.getDefault().post(Toggle(true))
                    report("premium")

                    showPremiumDialog()
                }

                val s = names[i]
                // prefs.unlockItem runs while this log message is built, so the message cannot be
                // removed without moving that call.
                log("onRewarded. update $s, $cost, ${prefs.unlockItem(s)}")

                val data = adapter.data
                if (i < names.size - 1) {

                    // The sub-rewards belong to the next tier up, since they are earned between
                    // this tier's cost and the next one's.
                    val currentItem = data[i + 1]

                    val rewards = currentItem.rewards
                    if (rewards != null) {

                        val id = currentItem.id
                        // Points beyond the reached tier pick the sub-reward: reaching tier 5 with
                        // 2 extra points reads widget rewards[2], threshold 4, and unlocks
                        // "widget4". With 0 extra points nothing beyond the tier is unlocked.
                        val size = watchedAdCount - cost

                        if (size > 0) {
                            val reward = rewards[size].threshold

                            log("onRewarded. update $s, $size, $cost, ${prefs.unlockItem(id + reward)}")
                        }
                    }
                }

                (cachedView(R.id.recyclerView) as RecyclerView).scrollToPosition(i)

                break
            }
        }

        // Rebinding lets convert start the unlock animation for any tier newly over its cost.
        adapter.notifyDataSetChanged()
    }

    private fun showPremiumDialog() {
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium2)

        dialog.show()

        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            DeepLinkRouter.open(
                this,
                SupportHelper.buildStoreUrl(this, packageName)
            )
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener {
            dialog.dismiss()
        }

        // Both buttons dismiss the dialog, so either path closes this activity; OK first opens the
        // store URL for this package.
        dialog.setOnDismissListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        report("leave_$gainedPoints")
    }

    /**
     * Looks up by id once and then serves from viewCache. A view that is not found is not cached,
     * and null is returned.
     */
    fun cachedView(resId: Int): View? {
        var v = viewCache[resId]
        if (v == null) {
            v = findViewById<View>(resId)
            if (v != null)
                viewCache[resId] = v
        }

        return v
    }

    /**
     * id comes from names and is both the prefs unlock key and the prefix for reward keys; rewards
     * is null for tiers without sub-rewards.
     */
    class FreeItem(val id: String, val imageRes: Int, val title: String, val cost: Int, val rewards: java.util.ArrayList<Reward>?)

    /**
     * threshold is appended to the owning tier's id to form the unlock key.
     */
    class Reward(
        val threshold: Int,
        val imageRes: Int
    )

    companion object Launcher {

        /**
         * The from value becomes the "from" extra, which onCreate reads into source for every
         * analytics event.
         */
        fun start(
            context: Context,
            from: String
        ) {
            context.startActivity(
                Intent(
                    context,
                    GoPremiumFreeActivity::class.java
                ).putExtra("from", from)
            )
        }
    }
}
