/*
 * Builds the slide-up app drawer of a launcher activity: an alphabetically bucketed app list with
 * a letter side bar, a banner slot, an ad slot and info buttons. onAppsLoaded finds the panel and
 * drawer views, wires the slide listener and fills the list, so it must run before any drawer
 * method can do anything. Panel state changes drive onDrawerExpanded, which picks one banner
 * (set-home, rate-us or campaign) and may start an ad load. Event-bus handlers keep the adapter in
 * step with installs and hidden apps. The home-app prompt stores pending state that onResume later
 * checks.
 */
package com.ss.arison

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.quicksidebar.QuickSideBarTipsView
import com.bigkoo.quicksidebar.QuickSideBarView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.a3is.SetHomeHintActivity
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.ThemeBundleFactory
import com.ss.berris.ads.AdPlacement
import com.ss.berris.analytics.Analytics
import com.ss.berris.home2.HomeLauncher
import com.ss.berris.impl.AppConfig
import com.ss.common.CommonApplication
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdFactory
import com.ss.common.ads.AdsAgent

import app.analytics.RemoteConfigManager

import g.l.a.h_2

import indi.shinado.piping.abstraction.TerminalHelper
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.ITutorial
import indi.shinado.piping.pipes.impl.search.applications.AppHiddenEvent
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.system.AppInstallChangeEvent
import indi.shinado.piping.pipes.system.AppManager
import indi.shinado.piping.utils.DisplayUtil
import com.ss.berris.home2.DeepLinkRouter

import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.Subscribe

/**
 * Drawer behaviour layered over the theme-preview launcher; most fields stay null until
 * onAppsLoaded has found the views.
 */
abstract class BaseAppDrawerLauncher : BaseThemePreviewLauncher(), FlagSource, ITutorial {

    internal var panelLayout: SlidingUpPanelLayout? = null
    internal var drawerView: View? = null

    private var appRecycler: RecyclerView? = null
    private var menuAppGroup: ViewGroup? = null

    /**
     * Maps each side-bar letter to the adapter position of its first app; filled once in
     * setupLetterSideBar and later read to place newly installed apps.
     */
    internal val letterIndexes = HashMap<String, Int>()

    /**
     * Set by goSetDefaultHomeApp and consumed by the next onResume, so only one home-settings
     * round trip is tracked at a time.
     */
    private var pendingHomeSet = false
    private var hasMultipleLaunchers = false

    private var dragLayer: View? = null
    private var dragLayerBackground: View? = null
    private var dragIcon: ImageView? = null

    internal var adLoading = false
    private var adPlacement = AdPlacement.Helper.getDefaultPlacement()

    /**
     * Analytics key of the pending home prompt, e.g. "setH2_banner" when it comes from the drawer
     * banner.
     */
    private var pendingHomeApp = ""

    /**
     * Called by onResume with true only; the shown code never calls it with false when setting the
     * home app fails.
     */
    private var homeSetCallback: (Boolean) -> Unit = {}

    open fun onDrawerCollapsed() {

    }

    fun trackEvent(key: String, value: String) {
        Analytics.trackTag(that, "T6_${key}_$value")
    }

    /**
     * Runs each time the panel reaches EXPANDED, so banner display times are recorded once per
     * expansion rather than once per session.
     */
    open fun onDrawerExpanded() {
        Analytics.trackClick(that, "drawer", "show")

        // refreshBanner sets banner; while it is -1 no banner has been chosen yet and no display
        // time is recorded.
        refreshBanner()
        if (banner != -1) {
            trackEvent(when(banner) {
                BANNER_RATE_US -> "RateUs"
                BANNER_SET_HOME -> "banner"
                else -> ""
            }, "show")

            val key = "${RemoteConfigManager.DRAWER_BANNER_KEY}$banner"
            logImpl("banner update: $banner")
            configurations.updateCampaignLastDisplayTime(key)
        }

        // Runs at most once per install (isFirstTimeUsing key) and only when a single launcher
        // answers the start action.
        if (!hasMultipleLaunchers && configurations.isFirstTimeUsing("long_tap_to_add")) {
            // The first child is null when the recycler has no laid-out rows, and then the safe
            // call skips the whole block.
            val lastVisible = appRecycler!!.getChildAt(0)

            val icon = lastVisible?.findViewById<View>(ViewIds.drawer_icon)
            if (icon != null) {
                val size = icon.width.toFloat()
                val target = g.l.a.k.b.b_2(that)
                    .e(icon)
                    .f(g.l.a.j.a(size))
                    .k(getString(StringResourceIds.tutorial_long_tap_title))
                    .j(Html.fromHtml(getString(StringResourceIds.tutorial_long_tap_content)))
                    .g()
                val spotlight = h_2.w(that)
                spotlight.q(ColorResourceIds.background)
                spotlight.o(200L)
                spotlight.m(DecelerateInterpolator(2f))
                spotlight.r(target)
                spotlight.n(true)
                spotlight.t()
            }
        }

        // A campaign banner also triggers an ad load, which may replace the campaign view once the
        // ad arrives.
        if (banner == BANNER_CAMPAIGN) {
            loadDrawerAd()
        }
    }

    fun isMultipleLaunchers(): Boolean {
        return hasMultipleLaunchers
    }

    /**
     * Returns true only when the panel exists and is expanded; with the drawer disabled it opens
     * search instead and still returns false.
     */
    override fun openDrawer(): Boolean {
        if (isDrawerEnabled()) {
            val layout = panelLayout ?: return false
            layout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            return true
        }

        search("search anything here", false, false) { pipe, _ -> pipe.startExecution() }
        return false
    }

    /**
     * Stores state before leaving for the system settings so onResume can check the outcome when
     * the user comes back.
     */
    override fun goSetDefaultHomeApp(key: String, then: (Boolean) -> Unit) {
        pendingHomeApp = "setH2_$key"
        pendingHomeSet = true
        homeSetCallback = then

        // The result is only tracked here; for -1 launchHomeSettings also schedules the hint
        // screen.
        val result = launchHomeSettings(true)
        trackEvent(pendingHomeApp, "click_$result")
    }

    /**
     * Compares the package that resolves the default HOME intent with this app; an unresolved
     * intent gives "" and so false.
     */
    fun isHomeDefault(): Boolean {
        val pm = that.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val pkg = resolveInfo?.activityInfo?.packageName ?: ""

        Logger.d("HOME_INTENT_PKG", pkg)
        return that.packageName == pkg
    }

    private fun openPlayStoreListing() {
        DeepLinkRouter.openUrl(that, "https://play.google.com/store/apps/details?id=" + that.packageName)
    }

    /**
     * Needs drawerView from onAppsLoaded; without it nothing is loaded and appRecycler stays null.
     */
    private fun loadAppDrawer() {
        drawerView ?: return

        drawerView!!.findViewById<View>(ViewIds.progressBar).visibility = View.GONE

        // The letter side bar needs the same sorted list as the adapter so that the stored indexes
        // match adapter positions.
        val loadSortedPipes = loadSortedPipes()

        appRecycler = drawerView!!.findViewById(ViewIds.app_drawer)

        setupRecyclerView(appRecycler!!, loadSortedPipes)

        setupLetterSideBar(appRecycler!!, loadSortedPipes)
    }

    private var appAdapter: AppDrawerAdapter? = null
    /**
     * Styles 0, 1 and 2 choose linear, 4-column grid and 5-column grid; any other value falls back
     * to the linear layout.
     */
    private fun setupRecyclerView(recycler: RecyclerView, apps: List<Pipe>) {
        val appDrawType = resources.getInteger(IntegerResources.app_drawer_style)
        val res = when(appDrawType) {
            0 -> LayoutRes.item_drawer_linear
            1 -> LayoutRes.item_drawer_grid
            2 -> LayoutRes.item_drawer_small
            else -> LayoutRes.item_drawer_linear
        }

        // An empty icon set tells the adapter to load each app's own icon; style 2 passes a
        // drawable resource id as a string instead of the configured icon pack.
        val iconPack = when {
            resources.getBoolean(ResourceBools.app_drawer_always_use_icons) -> ""
            appDrawType == 2 -> DrawableResources.ic_file_1.toString()
            else -> configurations.getIconPack()
        }

        appAdapter = AppDrawerAdapter(res, iconPack, configurations.getTextColor(Color.WHITE))

        appAdapter!!.setNewData(apps)

        recycler.adapter = appAdapter
        recycler.layoutManager = when(appDrawType) {
            1 -> androidx.recyclerview.widget.GridLayoutManager(this, 4)
            2 -> androidx.recyclerview.widget.GridLayoutManager(this, 5)
            0 -> com.ss.berris.impl.WrapContentLinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
            else -> com.ss.berris.impl.WrapContentLinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        }

        // Taps run the app's pipe and long presses open the popup menu; getItem can return null
        // for a stale position, hence the safe call.
        recycler.addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {

            override fun onSimpleItemClick(adpt: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val app = appAdapter!!.getItem(position)

                app?.startExecution()
            }

            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, ev: MotionEvent) {
                showAppPopupMenu(position, view, ev)
            }
        })

    }

    /**
     * Works because the list is sorted by getLetterOf, so each letter's apps are contiguous; e.g.
     * sorted buckets [*, *, A, C] give letters [*, A, C] and indexes *→0, A→2, C→3.
     */
    private fun setupLetterSideBar(recycle: RecyclerView, sortedApps: List<Pipe>) {
        val mQuickSideBarView = drawerView!!.findViewById<QuickSideBarView>(ViewIds.quickSideBarView)
        val quickSideBarTipsView = drawerView!!.findViewById<QuickSideBarTipsView>(ViewIds.quickSideBarTipsView)

        val letters = ArrayList<String>()

        sortedApps.forEachIndexed { index, app ->
            val letter = getLetterOf(app)
            if (!letterIndexes.containsKey(letter)) {
                letters += letter
                letterIndexes[letter] = index
            }
        }
        mQuickSideBarView.setLetters(letters)

        mQuickSideBarView.setOnQuickSideBarTouchListener(SideBarLetterListener(quickSideBarTipsView, this, recycle))
    }

    /**
     * Only the first matching case shows: set-home beats rate-us, which beats the campaign, and
     * with none of them banner keeps its earlier value.
     */
    private fun refreshBanner() {
        val drawer = drawerView ?: return
        val bannerGroup = drawer.findViewById<ViewGroup>(ViewIds.drawer_banner)
        bannerGroup.visibility = View.VISIBLE
        // A banner is available while its remote-config count is above the local display count, so
        // recording a display time can retire it.
        when {
            !isHomeDefault() && isBannerAvailable(BANNER_SET_HOME) -> {
                showSetHomeBanner(bannerGroup)
                return
            }
            !AppConfig.isPremium() && isBannerAvailable(BANNER_RATE_US) -> {
                showRateUsBanner(bannerGroup)
                return
            }
            // Only the campaign case clears the group here; the other two banner methods clear it
            // themselves before adding their view.
            !isAdsRemoved() -> {
                banner = BANNER_CAMPAIGN
                bannerGroup.removeAllViews()
                displayCampaignBanner(bannerGroup)
            }
        }
        logImpl("isBannerAvailable, banner = $banner")
    }

    /**
     * Buckets an app by the first character of its searchable name, falling back to the display
     * name; e.g. "maps" gives "M", and "9tools" or an empty name gives "*".
     */
    private fun getLetterOf(app: Pipe): String {
        var letter = app.searchableName.toString()
        if (letter.isEmpty()) letter = app.displayName
        if (letter.isEmpty()) return "*"

        // Only one character is compared, so the string comparisons below act as a range check on
        // 'A' to 'Z'.
        letter = (letter[0].toString() + "").uppercase()
        if (letter.compareTo("A") < 0 || "Z".compareTo(letter) < 0) letter = "*"
        return letter
    }

    private fun hideRateUsBanner() {
        rateUsShown = false
        infoLayout!!.visibility = View.GONE

    }

    /**
     * Replaces whatever the banner group shows with the ad's view and forces the group visible
     * even if a banner button had hidden it.
     */
    internal fun displayAd(ad: AdsAgent) {
        adTracker.onDisplayRequested(adPlacement)
        val bannerGroup = drawerView!!.findViewById<ViewGroup>(ViewIds.drawer_banner)

        val view = ad.createView(that, bannerGroup, remoteConfig.getInt(RemoteConfigManager.APP_DRAWER_AD_TYPE), {})
        bannerGroup.removeAllViews()
        bannerGroup.addView(view)
        bannerGroup.visibility = View.VISIBLE
    }

    /**
     * Without a host implementing ICampaignBridge there is nothing to show, so the slot is hidden.
     */
    private fun displayCampaignBanner(banner: ViewGroup) {
        if (that is ICampaignBridge) {
            (that as ICampaignBridge).displayCampaign(banner, RemoteConfigManager.DRAWER_CAMPAIGN_TYPE, "drawer", 3,
                ShowViewAction(banner), HideViewAction(banner), HideGroupAction(banner))
        } else {
            banner.visibility = View.GONE
        }
    }

    /**
     * The chosen item reads the adapter entry at the position captured on long press, so the data
     * must not shift while the menu is open.
     */
    @SuppressLint("ClickableViewAccessibility", "RestrictedApi")
    internal fun showAppPopupMenu(position: Int, view: View, click: MotionEvent) {
        val menu = MenuBuilder(that)
        MenuInflater(that).inflate(MenuRes.menu_app_popup, menu)

        val popup = MenuPopupHelper(that, menu, view)

        popup.setForceShowIcon(true)

        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuModeChange(menu: MenuBuilder) {}


            override fun onMenuItemSelected(menuBuilder: MenuBuilder, item: MenuItem): Boolean {
                val e = appAdapter!!.data[position]
                when(item.itemId) {
                    // Adding only hides the panel, and only in a BaseDockLauncher when the app can
                    // go into a folder and it is the first use or the default home is set.
                    ViewIds.add -> if (canAddToFolder(e) && (configurations.isFirstTimeUsing("add_app_to_folder") || AppConfig.isDefaultHomeSet())) {
                        if (this@BaseAppDrawerLauncher is BaseDockLauncher) panelLayout?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
                    }

                    ViewIds.uninstall -> AppManager.uninstall(that, e.executable)
                    ViewIds.info -> AppManager.info(that, e.executable)
                }
                return true
            }

        })

        popup.show()

        panelLayout?.y


    }

    private var infoLayout: View? = null
    private var rateUsShown = false

    /**
     * Banner type ids; each also forms its remote-config key as DRAWER_BANNER_KEY plus the id,
     * e.g. rate-us uses the key ending in "1".
     */
    private var BANNER_SET_HOME = 0
    private val BANNER_RATE_US = 1
    private val BANNER_CAMPAIGN = 2
    /**
     * -1 until refreshBanner picks a banner type.
     */
    private var banner = -1

    /**
     * Both buttons remove the banner and record a display time for the rate-us key, so it stops
     * being available once the remote count is reached.
     */
    private fun showRateUsBanner(parent: ViewGroup) {
        this.banner = BANNER_RATE_US

        val view = LayoutInflater.from(that).inflate(LayoutRes.drawer_banner_rate_us, parent, false)
        view.findViewById<View>(ViewIds.btn_positive).setOnClickListener {
            Analytics.trackClick(that, "RateUs", "perfect")

            openPlayStoreListing()
            parent.removeAllViews()

            // mark as displayed
            val key = "${RemoteConfigManager.DRAWER_BANNER_KEY}$banner"
            logImpl("banner update: $banner")
            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        view.findViewById<View>(ViewIds.btn_negative).setOnClickListener {
            Analytics.trackClick(that, "RateUs", "bad")

            DeepLinkRouter.sendEmail(that, "feedback@support.example",
                    "Aris feedback(${that.packageName})", "")

            parent.removeAllViews()

            // mark as displayed
            val key = "${RemoteConfigManager.DRAWER_BANNER_KEY}$banner"
            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        parent.removeAllViews()
        parent.addView(view)
    }

    /**
     * The positive button records the display only through the home-set callback, i.e. after
     * onResume sees the home app changed; the negative button records it right away and hides the
     * slot.
     */
    private fun showSetHomeBanner(parent: ViewGroup) {
        this.banner = BANNER_SET_HOME

        val view = LayoutInflater.from(that).inflate(LayoutRes.drawer_banner_set_home, parent, false)
        val key = "${RemoteConfigManager.DRAWER_BANNER_KEY}$banner"

        view.findViewById<View>(ViewIds.btn_positive).setOnClickListener {
            goSetDefaultHomeApp("banner"){
                configurations.updateCampaignLastDisplayTime(key, 100)
            }
        }

        view.findViewById<View>(ViewIds.btn_negative).setOnClickListener {
            parent.removeAllViews()
            parent.visibility = View.GONE

            configurations.updateCampaignLastDisplayTime(key, 100)
        }
        parent.removeAllViews()
        parent.addView(view)
    }

    /**
     * Skipped when the default home is already set; otherwise true when more than one activity
     * answers the custom start action.
     */
    private fun checkMultipleLaunchers(): Boolean {
        if (AppConfig.isDefaultHomeSet()) return false

        val launcherIntent = Intent("com.ss.aris.start")
        launcherIntent.addCategory(Intent.CATEGORY_DEFAULT)
        val apps = that.packageManager.queryIntentActivities(launcherIntent, 0)
        return apps.size > 1
    }

    /**
     * The list from the application pipe is sorted in place and returned to the caller.
     */
    private fun loadSortedPipes(): MutableList<Pipe> {
        val applications = (getPipeManager().getBasePipeById(ApplicationPipe.ID) as ApplicationPipe?)!!

        val apps = applications.all

        // sortBy is stable and keys only on the letter bucket, so order within a letter is kept;
        // "*" sorts first because '*' is below 'A'.
        apps.sortBy { getLetterOf(it) }

        return apps
    }

    private fun setupInfoButtons() {
        if (!isDrawerEnabled()) return
        infoLayout = drawerView!!.findViewById(ViewIds.drawer_info_layout)
        menuAppGroup = infoLayout!!.findViewById(ViewIds.menu_app_group)

        drawerView!!.findViewById<View>(ViewIds.btn_themes).setOnClickListener { TerminalHelper.go(that, 2, 1048592) }
        drawerView!!.findViewById<View>(ViewIds.btn_wallpaper).setOnClickListener {
            val intent = Intent(Intent.ACTION_SET_WALLPAPER)
            that.startActivity(Intent.createChooser(intent, "Select Wallpaper"))
        }

        drawerView!!.findViewById<View>(ViewIds.btn_setting)
                .setOnClickListener {
                    val bundle = ThemeBundleFactory().createBundle(that, this, packageName)
                    TerminalHelper.go(that, null, 1, bundle, 1048592)
                }
    }

    private fun isDrawerEnabled() = drawerView != null && configurations.isAppDrawerEnabled()

    /**
     * A stored ad is shown at once, and a fresh load still follows, which then clears pendingAd.
     */
    private fun loadDrawerAd() {
        if (isAdsRemoved()) return

        if (pendingAd != null) {
            logEvent("redisplay")
            displayAd(pendingAd!!)
        }

        logEvent("trigger")

        logAd("loadDrawerAd")

        val ad = AdFactory.FACTORY.createAdsAgent()

        val id = AdPlacement.Helper.getAdId(that, adPlacement)
        // If the panel was collapsed while loading, the ad is kept in pendingAd until the next
        // expansion displays it.
        loadAd(ad, adPlacement, id, {
            if (this@BaseAppDrawerLauncher.panelLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                logEvent("display")
                displayAd(it)
            } else {
                pendingAd = it
                logEvent("collapsed")
                logAd("not expanded")
            }
        }) {
            logAd("onFeedAdFailed")
        }
    }

    /**
     * Polls readiness every 1000 ms; each retry passes the same callbacks, so the eventual load
     * still reports to the original caller.
     */
    private fun loadAd(ad: AdsAgent?, placement: Int, id: String, then: (AdsAgent) -> Unit, fail: () -> Unit) {
        // retry until the ad SDK has finished initializing
        if (!CommonApplication.getInstance().isReady) {
            logAd("mopub not initiated yet")
            handler.postDelayed({
                loadAd(ad, placement, id, then, fail)
            }, 1000)
            return
        }

        // Guards against overlapping loads; both listener callbacks reset the flag, so a new load
        // can start after either outcome.
        if (adLoading) {
            logAd("ad is being loaded")
            return
        }

        logAd("loadDrawerAd $placement")
        adLoading = true
        pendingAd = null
        adTracker.onLoadRequested(placement)

        // A null agent only logs; neither callback is invoked.
        if (ad != null) {
            logAd("init: $id")
            ad.initialize(that, id)
            ad.setListener(object : AdsAgent.AdsAgentListener {
                override fun onError(agent: AdsAgent, message: String) {
                    adLoading = false
                    logEvent("error")
                    logAd("onError:$message")
                    adTracker.onLoadFailed(placement, message ?: "NULL")
                    fail()
                }

                override fun onLoaded(agent: AdsAgent) {
                    adLoading = false
                    logEvent("loaded")
                    logAd("onAdLoaded:${agent?.javaClass?.simpleName}")
                    adTracker.onLoaded(placement)
                    if (agent != null) {
                        then(agent)
                    }
                }
            })
            logEvent("load")
            ad.load()
        } else {
            logAd("null")
        }
    }

    /**
     * Loaded ad not yet shown; destroyed in onDestroy if still held.
     */
    internal var pendingAd: AdsAgent? = null

    internal fun logAd(s: String) {
        Logger.d("AppDrawerAd", s)
    }

    /**
     * e.g. remote count 3 and 2 recorded displays gives true; at 3 recorded displays it gives
     * false.
     */
    private fun isBannerAvailable(type: Int): Boolean {
        val key = "${RemoteConfigManager.DRAWER_BANNER_KEY}$type"
        val rNumber = remoteConfig.getInt(key)
        val hNumber = configurations.getCampaignDisplayTimes(key)
        logImpl("isBannerAvailable: $type, $rNumber, $hNumber")

        return rNumber > hNumber
    }

    internal fun logEvent(event: String) {
        Analytics.trackClick(this, "Mo3D", event);
    }

    /**
     * A result of -1 schedules the hint screen 1000 ms later, giving the system prompt time to
     * appear first.
     */
    private fun launchHomeSettings(check: Boolean): Int {
        val result = HomeLauncher(that).promptDefaultHome()

        logImpl("launchHomeSettings: $result")

        if (result == -1) {

            handler.postDelayed({
                SetHomeHintActivity.start(that, check)
            }, 1000)
        }

        return result
    }

    override fun onInitCreate() {
        super.onInitCreate()

        DisplayUtil.dip2px(that, 16f)
        hasMultipleLaunchers = checkMultipleLaunchers()
    }

    /**
     * Order matters: an open rate-us layout is closed before the panel, and only then does the
     * base class handle back.
     */
    override fun onBackKeyPressed(): Boolean {
        return when {
            rateUsShown -> {
                hideRateUsBanner()
                true
            }

            panelLayout?.panelState == SlidingUpPanelLayout.PanelState.EXPANDED -> {
                panelLayout?.panelState = SlidingUpPanelLayout.PanelState.HIDDEN
                true
            }
            else -> super.onBackKeyPressed()
        }
    }

    /**
     * Releases an ad that was loaded but never displayed.
     */
    override fun onDestroy() {
        super.onDestroy()
        pendingAd?.destroy()
    }

    /**
     * Sets up the whole drawer once apps are ready; without a sliding panel in the layout it
     * returns early and the drawer stays disabled.
     */
    override fun onAppsLoaded() {
        super.onAppsLoaded()

        panelLayout = findViewById(ViewIds.slidingUpPanel)
        panelLayout ?: return

        if (!AppConfig.isPremium()) {
            configurations.isFirstTimeWith("rate_us")
        }

        LayoutInflater.from(that)

        // Slide offset darkens the drawer background; state changes route to the collapsed and
        // expanded hooks.
        panelLayout?.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, previewSize: Float) {
                // Alpha is the slide offset times 200, clamped to 0..255; e.g. 0.5 gives 100 and a
                // fully open panel gives 200.
                val alpha = max(0, min(255, (previewSize * 200).toInt()))

                try {
                    drawerView?.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, alpha))
                } catch (e: Exception){
                    drawerView?.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
                when (newState) {
                    SlidingUpPanelLayout.PanelState.COLLAPSED -> onDrawerCollapsed()

                    SlidingUpPanelLayout.PanelState.EXPANDED -> onDrawerExpanded()

                    else -> {}
                }
            }

        })

        // These lookups come after the panel check, so drawerView is set only when the panel
        // exists.
        drawerView = findViewById(ViewIds.drawer)
        dragLayer = findViewById(ViewIds.drag_layer)
        dragLayerBackground = findViewById(ViewIds.drag_layer_background)
        dragIcon = findViewById(ViewIds.drag_icon)

        // setupInfoButtons checks isDrawerEnabled, so drawerView must already be assigned here.
        setupInfoButtons()

        loadAppDrawer()
    }

    /**
     * Runs after returning from the home settings; a compareHomePackage result of 1 counts as
     * success, and any other value just clears the pending flag.
     */
    override fun onResume() {
        super.onResume()
        if (pendingHomeSet) {
            pendingHomeSet = false
            val r = HomeLauncher(that).compareHomePackage()

            logImpl("settingHomeApp: $r")
            if (r == 1) {
                trackEvent(pendingHomeApp, "succeed")
                homeSetCallback(true)
            }
        }
    }

    /**
     * Keeps the list in step when an app is hidden; letterIndexes is not changed.
     */
    @Subscribe
    fun onAppHidden(event: AppHiddenEvent) {
        appAdapter?.remove(event.pipe)
    }

    @Subscribe
    @SuppressLint("Range")
    fun onAppInstallChange(event: AppInstallChangeEvent) {
        val flag = event.flag
        val app = event.app

        // Flag 2 inserts and any other flag removes the app from the list.
        if (flag == 2) {
            // insert at the first position of the nearest preceding letter, or at the top
            var index = 0
            val s = getLetterOf(app)
            // e.g. an app under "D" checks "C", then "B", then "A" and uses the first stored
            // index; "*" or "A" makes the range empty, so the app goes to position 0.
            for (c in s[0] - 1 downTo 'A') {
                index = letterIndexes["" + c] ?: continue
                break
            }

            appAdapter?.addData(index, app)
        } else {
            appAdapter?.remove(app)
        }

    }

    /**
     * Binds one app row: label text, then either its own icon loaded off the main thread or an
     * image from the icon set tinted with iconColor.
     */
    private class AppDrawerAdapter(layout: Int, private val appIconSet: String, private val iconColor: Int) : BaseQuickAdapter<Pipe, BaseViewHolder>(layout) {
        /**
         * One background thread loads icons in order; results are cached by executable so
         * rebinding a row reuses the drawable.
         */
        private val iconExecutor = Executors.newSingleThreadExecutor()
        private val iconCache = HashMap<String, Drawable>()
        /**
         * Created with the constructing thread's looper, which lets icon results be posted back to
         * that thread.
         */
        private val iconHandler = Handler()

        override fun convert(helper: BaseViewHolder, item: Pipe) {
            helper.setText(ViewIds.drawer_label, item.displayName)
            // The tag marks which app the icon view currently shows, so an async result can tell
            // whether the row was recycled.
            if (appIconSet == "") {
                helper.getView<ImageView>(ViewIds.drawer_icon).tag = item.executable
                val drawable = iconCache[item.executable]
                // A cache miss schedules a load; a failing icon load is dropped and the view keeps
                // its old image.
                if (drawable == null) iconExecutor.execute {
                    try {
                        val drawableAsync = item.defaultIconDrawable
                        iconCache[item.executable] = drawableAsync
                        iconHandler.post {
                            // e.g. a row rebound from app A to app B before A's icon loads now has
                            // tag B, so A's drawable is not applied.
                            if (helper.getView<ImageView>(ViewIds.drawer_icon).tag == item.executable) {
                                helper.setImageDrawable(ViewIds.drawer_icon, drawableAsync)
                            }
                        }
                    } catch (e: Exception) {}
                }
                else helper.setImageDrawable(ViewIds.drawer_icon, drawable)
            } else {
                // The icon set path tints both the label and the icon with the same color.
                helper.setTextColor(ViewIds.drawer_label, iconColor)
                WrapImageLoader.getInstance().displayImage(appIconSet, helper.getView<ImageView>(ViewIds.drawer_icon))
                helper.getView<ImageView>(ViewIds.drawer_icon).setColorFilter(iconColor)
            }
        }
    }
}
