/*
 * Chooses, displays and runs marketing campaigns loaded from remote config. findAndDisplay filters
 * campaigns by minutes since their last display and their display count, both read from configs,
 * picks one, and passes it to a display callback. tryDisplay routes that choice to
 * displayCampaign, which starts InterstitialCampaignActivity, while displayInto binds it into a
 * banner layout. executeCampaignAction then acts on the campaign URL scheme: theme apply, dialog,
 * purchase, settings or deep link. findAndDisplayRemote downloads campaign videos one at a time
 * and preloads banners, so videoOnly campaigns can be shown once cached.
 */
package com.ss.berris.market

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.BillingItem
import billing.BillingSkus
import billing.InAppBilling
import com.activeandroid.query.Select
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.berris.SourceInfo
import com.ss.berris.ads.AdPlacement
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.EventTracker
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.themes.ConsumeThemeHelper
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeFilter
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.themes.UploadThemeCampaignActivity
import com.ss.berris.home2.DeepLinkRouter
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import lib.download.core.Downloader
import app.analytics.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.core.StartPipeById
import org.greenrobot.eventbus.EventBus

class CampaignManager(
  val activity: Activity,
  appPrefs: AppPrefs? = null,
  private val savedBundle: Bundle? = null
) {

  /**
   * Source of per-campaign last display time and display counts used by the selection in
   * findAndDisplay.
   */
  val configs: InternalConfigs = InternalConfigs(activity)
  /**
   * Falls back to a fresh AppPrefs when none is passed; supplies the premium flag and the ad-type
   * counter.
   */
  val campaignStats: AppPrefs = appPrefs ?: AppPrefs(activity)
  private val themeCounter: RemoteConfigManager = RemoteConfigManager()

  private fun previewThemeCampaign(url: String) {
    // Any failure yields an empty preview: a non-numeric id, or a missing row, since the non-null
    // cast of a null result throws.
    val preview = try {
      (Select().from(Theme2::class.java).where("sId = ${url.replace("apply://", "").toInt()}").executeSingle() as Theme2)
        .preview
    } catch (e: Exception) {
      ""
    }

    val dialog = EarnPointDialog(activity, "campaign", preview ?: "")
    dialog.self
    // The dialog reports APPLIED only on success; any other status posts a not-applied SourceInfo
    // instead of applying.
    dialog.showWithCallback {
      if (it == IConfigBridge.Status.APPLIED) {
        applyThemeFromUrl(url)
      } else {
        EventBus.getDefault().post(SourceInfo(SourceInfo.typeNotApplied(), true, AdPlacement.current()))
      }
    }
  }


  internal fun applyThemeFromUrl(url: String) {
    try {
      val id = url.replace("apply://", "").toInt()
      (Select()
        .from(Theme2::class.java)
        .where("sId = $id").executeSingle() as Theme2?)?.apply {
        EventBus.getDefault().post(SourceInfo(SourceInfo.typeApplied(), true, AdPlacement.current()))
        ThemeConfigManager.applyThemeFromString(activity, config(), preview, id)
      }
    } catch (e: Exception) {

    }

  }

  fun displayInto(
    context: Activity,
    remoteKey: String,
    parent: ViewGroup,
    layoutId: Int,
    from: String, then: () -> Unit = {}, failed: () -> Unit = {}, onClicked: () -> Unit = {}
  ) {
    // The banner binder is passed as the display callback, so the chosen campaign is bound into
    // parent rather than opened full screen.
    findAndDisplay(remoteKey, CampaignBannerBinder(context, from, this, layoutId, parent, then, onClicked), failed)
  }

  fun tryDisplay(remoteKey: String, from: String, succeed: () -> Unit, failed: () -> Unit): Boolean {
    // Same selection as displayInto, but the chosen campaign goes through displayCampaign and its
    // priority rules.
    return findAndDisplay(remoteKey, { displayCampaign(it, from, succeed, failed) }, failed)
  }

  /**
   * Returns true only when display was invoked; every false path calls failed exactly once.
   */
  fun findAndDisplay(remoteKey: String, display: (Campaign) -> Unit, failed: () -> Unit): Boolean {
    val campaigns = Campaign.loadFromRemote(activity, remoteKey)

    log("$remoteKey -> size: ${campaigns.size}")

    //take a top priority campaign if one is ready, otherwise the ready campaign displayed the fewest times
    var campaign: Campaign? = null
    // Round-robin starting bound: a campaign already displayed 100 or more times is never picked
    // by round robin.
    var smallestInterval = 100

    for (cp in campaigns) {
      val latestDisplayed = configs.getCampaignLastDisplayTime(cp.id)
      // Whole minutes since last display by integer division; e.g. 150,000 ms ago gives 2.
      val minFromLastDisplay = ((System.currentTimeMillis() - latestDisplayed) / (60 * 1000).toLong())
      val displayTimes = configs.getCampaignDisplayTimes(cp.id)

      log("trigger: ${cp.id}, $minFromLastDisplay, ${cp.interval} -> $displayTimes, ${cp.maxTries}")

      // E.g. interval 30 and last shown 10 minutes ago skips it; a count equal to maxTries still
      // passes.
      if (minFromLastDisplay < cp.interval || displayTimes > cp.maxTries) {
        log("not ready to display. try next")
        continue
      }

      //check if set price but no price info
      if (cp.content == "#price" && BillingSkus.currentPrice() == "") {
        log("get campaign but no price yet")
        continue
      }

      //top priority
      if (cp.priority == Campaign.topPriority()) {
        campaign = cp
        log("top priority")
        break
      }

      //round robin
      if (displayTimes < smallestInterval) {
        campaign = cp
        smallestInterval = displayTimes
      }
    }

    val selected =
      campaign
    if (selected != null) {
      // A selected videoOnly campaign without a cached video fails outright; no other campaign is
      // tried.
      if (selected.videoOnly && ResourceUrlHelper.resolveLocalPath(activity, selected.videoUrl) == null) {
        log("video only but not cached")
        failed()
        return false
      }

      log("display: ${selected.id}")
      display(selected)
      return true
    } else {
      log("no campaign")
    }

    failed()
    return false
  }

  fun showThemeList(
    billing: BillingItem?,
    view: RecyclerView,
    from: String, flag: Boolean, then: (Boolean) -> Unit
  ) {

    if (AppConfig.isPro()) {
      EventTracker.logPro(activity, from, "show")
    }
    EventTracker.logTh5(activity, from, "show")

    view.visibility = View.VISIBLE
    val isThemes = from == "themes"
    // The "themes" source gets a two-column grid; any other source a horizontal strip.
    val layoutManager = if (isThemes) GridLayoutManager(activity, 2) else LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    view.layoutManager = layoutManager
    val items = ThemeFilter.loadAvailableThemes(activity)
    val layout =
      if (isThemes) R.layout.item_theme
      else R.layout.item_theme_fixed_height
    val adapter = CampaignThemeAdapter(items, layout)
    view.adapter = adapter

    view.addItemDecoration(object : RecyclerView.ItemDecoration() {
      private val spacing: Float

      init {
        // 4dp split as 2dp on each side, giving 4dp between neighbouring items.
        spacing = DisplayUtil.dip2px(activity, 4f).toFloat()
      }

      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = (spacing / 2).toInt()
        outRect.right = (spacing / 2).toInt()
      }
    })

    view.addOnItemTouchListener(object : OnItemClickListener() {
      override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val theme = adapter.getItem(position) as Theme2

        // Purchase or apply logic belongs to ConsumeThemeHelper; then receives its boolean result.
        ConsumeThemeHelper(activity, campaignStats.isPremiumVip).onThemeClicked(billing, theme, from, false, then)
      }
    })

    Handler().postDelayed({
      // Uses the returned value minus one, modulo 20, as the start position; a returned 23 scrolls
      // to item 2.
      val index = configs.updateCampaignLastDisplayTime("display_campaign_themes") - 1
      layoutManager.scrollToPositionWithOffset(index % 20, 0)
    }, 350)

  }

  fun findAndDisplayRemote(remoteKey: String) {
    val campaigns = Campaign.loadFromRemote(activity, remoteKey)

    // Starts the sequential video chain at the first campaign.
    preloadVideo(campaigns, 0)

    campaigns.forEach {
      if (it.banner.isNotEmpty()) {
        loadBanner(it.banner)
      }
    }
  }

  private fun loadBanner(url: String) {
    WrapImageLoader.getInstance().loadImage(url, ImagePreloadCallback(url))
  }


  internal fun displayCampaign(cp: Campaign, from: String, succeed: () -> Unit, failed: () -> Unit) {
    log("displayCampaign")
    trackCampaign(activity, cp.id, from, "trigger")

    // Top-priority and unprioritised campaigns always go to showInterstitial; only high priority
    // is gated below.
    if (cp.priority == Campaign.topPriority()) {//top priority

      log("top priority")

      if (!showInterstitial(cp, from)) {
        log("campaign not displayed")
        failed()
      } else {
        succeed()
      }
    } else if (cp.priority == Campaign.highPriority()) {//high priority

      log("high priority")

      // An even value from the per-source ad-type counter skips the campaign; an odd one shows it.
      if (campaignStats.nextAdTypeFor(from) % 2 == 0) {
        log("not to display campaign")
        failed()
      } else {

        if (!showInterstitial(cp, from)) {
          log("campaign not displayed")
          failed()
        } else {
          succeed()
        }
      }
    } else {//no priority

      log("no priority")

      if (!showInterstitial(cp, from)) {
        log("campaign not displayed")
        failed()
      } else {
        succeed()
      }
    }
  }

  internal fun executeCampaignAction(cp: Campaign) {
    // Non-persistent campaigns are suppressed before the action runs, whatever the action does.
    if (!cp.persistent) configs.doNotShowCampaign(cp.id)

    if (cp.url.startsWith("dialog://")) {
      showCampaignDialog(activity, cp)
    } else if (cp.url.startsWith("terminal://")) {
      if (cp.url.replace("terminal://", "") == "upload") {
        val intent = Intent(activity, UploadThemeCampaignActivity::class.java)
        activity.startActivity(intent)
      }
    } else if (cp.url.startsWith("apply://")) {

      // Once the apply count reaches the remote threshold, the theme goes through the preview
      // dialog instead of being applied directly.
      if (configs.getCampaignDisplayTimes("apply_in_campaign")
        >= themeCounter.getInt(RemoteConfigManager.applyInCpToWatch)
      ) {
        previewThemeCampaign(cp.url)
      } else {
        applyThemeFromUrl(cp.url)
      }

      // Recorded under the same key the threshold check reads, after either branch.
      configs.updateCampaignLastDisplayTime("apply_in_campaign")

    } else if (cp.url == "go://premium") {

      InAppBilling.launchWithCallback(activity, "discount") {}

    } else if (cp.url == "go://vpn") {

      EventBus.getDefault().post(StartPipeById(82))

    } else if (cp.url == "go://premium_free") {

      GoPremiumFreeActivity.start(activity, cp.id)

    } else if (cp.url == "go://notification") {

      // The feed flag is set before the user is sent to the notification listener settings screen.
      configs.setFeedEnabled(true)
      Toast.makeText(activity, activity.getString(R.string.please_enable_notification, activity.getString(R.string.app_name)), Toast.LENGTH_LONG).show()
      activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
    } else {
      // Any URL not matched above is handed to the deep link router.
      DeepLinkRouter.open(activity, cp.url)
    }
  }

  private fun showInterstitial(cp: Campaign, from: String): Boolean {
    InterstitialCampaignActivity.start(activity, from, cp)
    return true
  }

  internal fun preloadVideo(campaigns: List<Campaign>, index: Int) {
    // Recursion ends past the last campaign; an empty list does nothing.
    if (index >= campaigns.size) return

    val campaign = campaigns[index]
    if (!campaign.videoUrl.isEmpty() && ResourceUrlHelper.resolveLocalPath(activity, campaign.videoUrl) == null) {
      log("pre loading video... ${campaign.videoUrl}")
      // The next download starts only after this one succeeds or fails, so videos download one at
      // a time in list order.
      downloadVideo(campaign.videoUrl, {}, { preloadVideo(campaigns, index + 1) }, { preloadVideo(campaigns, index + 1) })
    } else {
      preloadVideo(campaigns, index + 1)
    }
  }

  private fun downloadVideo(url: String, onProgress: (Int) -> Unit, succeed: () -> Unit, failed: () -> Unit) {

    // The target path lives under the app's files directory, named from the URL by
    // ResourceUrlHelper.
    val fileName = activity.filesDir.absolutePath + ResourceUrlHelper.getFileName(url)

    val downloadTask = Downloader.instance().create(url)
    downloadTask.setPath(fileName)
    downloadTask.setListener(VideoPreloadListener(onProgress, url, succeed, failed))

    downloadTask.start()

  }

  /** the banner layout a screen shows its campaign card in */
  object Placement {
    /**
     * Resolves to the companion's firstStep, which is 1.
     */
    fun inConfig() = firstStep
  }

  companion object helper {

    val INTERSTITIAL_KEY = "campaign_interstitial5"
    val displayLimit = 4
    val firstStep = 1
    val secondStep = 2

    /**
     * Returns displayLimit, which is 4.
     */
    fun defaultStyle() = displayLimit

    internal fun log(msg: String) {
      Logger.d("CampaignHelper", msg)
    }

    fun loadBannerImage(context: Context, url: String, imageView: ImageView) {

      if (url.startsWith("drawable://")) {
        val name = url.replace("drawable://", "")
        val id = try {
          name.toInt()
        } catch (e: Exception) {
          context.resources.getIdentifier(name, "drawable", context.packageName)
        }

        imageView.setImageResource(id)
      } else {
        WrapImageLoader.getInstance().displayImage(url, imageView)
      }
    }

    fun trackCampaign(context: Context, id: String, from: String, msg: String) {

      // Event label joins source and id, e.g. from "home" and id "x1" give "home_x1".
      Analytics.logEvent(context, "cp3_f", "${from}_$id", msg)

      log("from: $from, id: $id -> $msg")
    }

    fun showCampaignDialog(context: Activity, campaign: Campaign, bundle: Bundle? = null) {
      val url = campaign.url
      val uri = Uri.parse(url)
      val type = uri.getQueryParameter("type")
      val title = uri.getQueryParameter("title")
      val content = uri.getQueryParameter("content")

      Logger.d("Campaign", "dialog: $url, $type, $title, $content")
      // A type parameter wins over title and content; an unrecognised type does nothing.
      if (type != null) {

        when (type) {
          "configuration" -> {
            ConfigFragment.startTerminal(context, bundle ?: Bundle())
          }
          "theme_store" -> {
            ThemeStoreFragment.start(context, null)
          }
          "go_premium" -> {
            InAppBilling.launch(context, "campaign")
          }
        }

      } else if (!title.isNullOrBlank() && !content.isNullOrBlank()) {
        val builder = AlertDialog.Builder(context, R.style.Base_Theme_AppCompat_Dialog)
        builder.setTitle(title)
        builder.setMessage(content)
        builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
        builder.show()
      }
    }
  }

}
