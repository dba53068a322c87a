/*
 * Hosts a theme plugin loaded from a separate apk and acts as its proxy activity. It forwards
 * lifecycle, input and menu callbacks to the plugin and, once created, serves the plugin's
 * resources, assets, theme and class loader. onCreate sets up helpers, the package receiver,
 * billing and the landscape check, then loadThemePackage and loadTheme write the plugin
 * coordinates into the intent, load the apk and, after an optional boot log and update dialog,
 * initPlugin creates the proxy. Billing results fill skuItems and the shared prices, then release
 * a purchase request held in pendingAction. Event-bus handlers finish other home instances or
 * restart this one.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.Dialog
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.activeandroid.query.Select
import com.ryg.dynamicload.DLPlugin
import com.ryg.dynamicload.internal.DLPluginManager
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.a2is.hud.R
import com.ss.berris.BillingService
import com.ss.berris.DialogActivity
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.WallpaperActivity
import com.ss.berris.configs.instant.InstantSearchProvider
import com.ss.berris.impl.AppConfig
import com.ss.berris.market.CampaignManager
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.home2.DeepLinkRouter
import com.ss.berris.home2.HomeLauncher
import com.ss.berris.themes.Theme
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeJsonLoader
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.ActivityHelper
import com.ss.common.util.RandomUtils
import fcm.FcmPayload
import billing.BillingAttempts
import billing.BillingListener
import billing.BillingManager
import billing.BillingSkus
import billing.InAppBilling
import billing.SubscriptionBilling
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bridge.IAnalysisBridge
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.config.RestartEvent
import indi.shinado.piping.pipes.impl.instant.InstantEntity
import indi.shinado.piping.pipes.impl.instant.InstantRunFactory
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import app.analytics.RemoteConfigManager
import app.launcher.misc.SupportHelper

/**
 * Subclasses get onPluginCreated, onExitRequested and onExitConfirmed as hooks; all three are
 * empty here.
 */
abstract class BaseHome : WallpaperActivity(), DLProxyImpl.DLProxy, DialogActivity, IAnalysisBridge,
        BillingService {

    /**
     * Set only by attach(), which the proxy calls. Until then it is null, so every forwarded
     * callback checks it first.
     */
    private var remotePlugin: DLPlugin? = null
    /**
     * Filled in loadThemePackage from LauncherHolder. loadTheme dereferences it with !!, so it
     * must be set before the apk is loaded.
     */
    private var targetPackage: String? = null

    /**
     * Created in initPlugin. While it is null, the four resource getters below fall back to this
     * activity's own.
     */
    private var proxy: DLProxyImpl? = null

    val tag = "BaseHome"

    /**
     * Remote config source for the purchase flow, the update dialog and the instant-run lists.
     */
    val prefs = RemoteConfigManager()

    /**
     * Keyed by sku, so a repeated sku in a later response replaces the earlier item.
     */
    val skuItems = HashMap<String, SkuItem>()

    /**
     * Assigned in onCreate and again in initBilling. onDestroy disposes whichever instance is
     * current.
     */
    lateinit var billingManager: BillingManager

    lateinit var launcherHolder: LauncherHolder

    lateinit var internalConfigs: InternalConfigs

    // runs once the sku details have been loaded
    private var pendingAction: () -> Unit = {}

    /**
     * onKeyDown reads isDefaultHome from it to choose between the two exit hooks.
     */
    lateinit var settingsHelper: HomeLauncher

    /**
     * Package broadcasts carry a data string of the form "package:<name>", so the prefix is
     * stripped before comparing. Only an ADDED event for the current plugin package relaunches
     * this activity with its own intent and finishes this instance, so the updated apk is loaded
     * again. Removals are only logged.
     */
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val packageName = intent.dataString?.replace("package:", "")
            Logger.d(tag, "$packageName installed")
            if (intent.action == Intent.ACTION_PACKAGE_ADDED
                    && packageName == pluginPackage) {
                Logger.d(tag, "theme $packageName updated")
                startActivity(getIntent())
                finish()
            }
        }
    }

    /**
     * Once initPlugin has created the proxy, layouts and strings resolve against the plugin apk.
     * baseResources always returns the host's resources.
     */
    override fun getResources(): Resources {
        return proxy?.getResources() ?: super.getResources()
    }

    override fun getAssets(): AssetManager {
        return proxy?.getAssets() ?: super.getAssets()
    }

    override fun getTheme(): Resources.Theme {
        return proxy?.getTheme() ?: super.getTheme()
    }

    /**
     * Returns the proxy's loader after plugin creation so the plugin's classes can be resolved
     * through this activity.
     */
    override fun getClassLoader(): ClassLoader {
        return proxy?.getClassLoader() ?: super.getClassLoader()
    }

    override fun getTargetPackageName(): String? {
        return targetPackage
    }

    override fun getRemoteActivity(): DLPlugin? {
        return remotePlugin
    }

    /**
     * True for any intent that carries an action. That is enough to suppress the boot log and to
     * report the default-launcher tutorial.
     */
    private fun hasLaunchAction(): Boolean {
        return intent?.action != null
    }

    /**
     * Set to true once checkInit has finished or skipped the boot log.
     */
    private var ready = false

    /**
     * Read on every boot-log tick. When it is true, the next tick stops printing and goes straight
     * to the continuation.
     */
    private var bootSkipped = false

    /**
     * Loads the theme plugin apk and starts it, with the boot animation if required.
     */
    private fun loadTheme(extras: Bundle?, theme: Theme) {

        Logger.d(tag, "load: ${theme.className}")
        val className = theme.className
        val shouldAnimate = StartupFlags.isAnimating()

        if (shouldAnimate) {
            // Posts this instance's hashCode. onDestroyHomeEvent in every other BaseHome that
            // receives it finishes, because their hash differs.
            EventBus.getDefault().post(IntValueHolder(hashCode()))
        }

        val launchAction = hasLaunchAction()
        val showBootTextRequested = resources.getBoolean(R.bool.show_boot_text)
        val hasScript = intent.hasExtra("extra.script")
        val script = intent.getStringExtra("extra.script")
        val flag = intent.getIntExtra("flag", 0)

        // The boot log plays only when the resource flag is on and nothing else applies: no
        // animation, no action, no script extra, and a flag other than the boot flag. For example,
        // an intent with any action yields false even when show_boot_text is true.
        val shouldAnimate2 = showBootTextRequested
                && !shouldAnimate
                && !launchAction
                && !hasScript
                && flag != FcmPayload.bootFlag()

        Logger.d(tag, "script: $script")
        Logger.d(tag, "should animate: $shouldAnimate, $launchAction, $hasScript -> $shouldAnimate2, $flag")

        val bundle = intent.extras
        Logger.d(tag, bundle?.toString())

        // initPlugin hands this same intent to the proxy's onCreate, so the package, class and
        // animate flag have to be on it before then.
        intent.putExtra("extra.package", targetPackage)
        intent.putExtra("extra.class", className)
        intent.putExtra("extra.should.animate", shouldAnimate2)

        intent.putExtras(intent.extras ?: Bundle())

        val dlPluginManager = DLPluginManager.getInstance(this)
        // The apk must be loaded before initPlugin runs. The path comes from ThemeJsonLoader, and
        // a null targetPackage throws here.
        dlPluginManager.loadApk(ThemeJsonLoader.getApkPath(targetPackage!!, this))

        Logger.d(tag, "initialize")
        // With boot text, the order is boot log, then update check, then plugin creation;
        // otherwise only the update check comes first. If a non-cancellable update dialog finishes
        // the activity, initPlugin is never reached.
        if (shouldAnimate2) {
            System.currentTimeMillis()
            checkInit { checkUpdate { initPlugin() } }
        } else
            checkUpdate(this::initPlugin)
        // These three steps run right away and do not wait for the deferred plugin creation.
        CampaignManager(this).findAndDisplayRemote(CampaignManager.INTERSTITIAL_KEY)

        preloadThemes()
        runInstantRuns()
    }

    /**
     * For example, ("setDefaultLauncher", "start_home") reports
     * "Tutorials_setDefaultLauncher_start_home".
     */
    private fun reportTutorial(name: String, link: String) {
        report("Tutorials_${name}_$link")
    }

    /**
     * Called from both billing listener callbacks. The result always arrives in onSkuDetails.
     */
    private fun querySkus() {
        billingManager.querySkuDetails(listOf(BillingSkus.full_annual, BillingSkus.full_monthly),
                BillingSkus.skuType) { list -> onSkuDetails(list) }
    }

    /**
     * Caches each item and copies the monthly and annual prices into BillingSkus' shared fields.
     * It then handles a purchase attempt that left the user non-premium, and finally releases the
     * pending action. A null list skips only the caching.
     */
    private fun onSkuDetails(skuInfos: List<SkuItem>?) {
        skuInfos?.forEach {
            skuItems.put(it.sku, it)
            if (it.sku == BillingSkus.full_monthly) {
                BillingSkus.fullMonthlyPrice = it.price
            } else if (it.sku == BillingSkus.full_annual) {
                BillingSkus.fullYearlyPrice = it.price
            }
        }

        // A recorded attempt plus a non-premium state counts as a failed purchase. With a known
        // user, LoginActivity opens; without one, a failure dialog is shown whose button target
        // depends on the build.
        if (wallpaperImpl.hasAttemptedPurchase()) {
            if (!wallpaperImpl.isPremium()) {
                val user = UserManager(this).getUser()
                if (user != null) {
                    LoginActivity.start(this)
                    BillingAttempts.log(this, "attempt1")
                } else {
                    BillingAttempts.log(this, "attempt2")
                    AlertDialog.Builder(this)
                            .setTitle(R.string.purchase_failed)
                            .setMessage(R.string.has_purchase_attempt)
                            .setPositiveButton(R.string.ok) { dialog, _ ->
                                if (AppConfig.isFullVersion()) DeepLinkRouter.openUrl(this, "https://links.example/a")
                                else DeepLinkRouter.sendEmail(this, "support@mail.example", "Purchase Has Failed(code 109)", "")
                                dialog.dismiss()
                            }
                            .show()
                }
            }
            // Cleared whether or not the user is premium, so each attempt is examined only once.
            wallpaperImpl.setPurchaseAttempted(false)
        }

        // Runs even when the list is null, so a failed query still marks billing as initialized.
        runPendingAction()
    }

    private var initialized = false

    /**
     * Stays true until the first SKU response has run runPendingAction.
     */
    fun isVerifying() = !initialized

    /**
     * initialized is set before invoking the action, so a purchase requested from inside it runs
     * at once instead of being parked. Resetting the action to a no-op makes each stored action
     * run only once.
     */
    private fun runPendingAction() {
        initialized = true
        pendingAction.invoke()
        pendingAction = {}
    }

    /**
     * Remote config picks the flow. The "one" value starts billing: subscription when the version
     * is 3, in-app billing for any other version. Any other option opens GoPremiumFreeActivity
     * with the name prefixed, so "landscape" becomes "EPlandscape". Only the billing listeners
     * call then.
     */
    override fun requestPurchase(redirectToGooglePlay: Boolean, name: String,
                                 then: (status: BillingService.PurchaseState) -> Unit) {
        val option = prefs
                .getInt(RemoteConfigManager.getGoPremiumOnWidgetMethod())

        Logger.d("PluginV2", "goPremium: $option")

        when (option) {
            RemoteConfigManager.getOneValue() -> {
                val purchase: () -> Unit = {
                    val version = prefs.getInt(RemoteConfigManager.getGoPremiumVersion())
                    if (version == 3) {
                        val subscriptionBilling = SubscriptionBilling(this, billingManager, name)
                        subscriptionBilling.setListener { then(it) }
                        subscriptionBilling.start()
                    } else {
                        val inAppBilling = InAppBilling(this, billingManager, name)
                        inAppBilling.setListener { then(it) }
                        inAppBilling.start()
                    }
                }
                // Before the first SKU response the purchase is parked. A second early request
                // replaces the first, so only the latest one runs.
                if (!initialized) pendingAction = purchase else purchase()
            }
            else -> GoPremiumFreeActivity.start(this, "EP$name")
        }
    }

    /**
     * Resolves the plugin package and class through LauncherHolder, prepares the sound used by the
     * boot log and builds the Theme that loadTheme reads.
     */
    private fun loadThemePackage(savedInstanceState: Bundle?) {
        launcherHolder = LauncherHolder(this)
        val launcherIntent = launcherHolder.launcherIntent()
        targetPackage = launcherIntent.pluginPackage

        // The pool has to exist before checkInit's ticks call playSound, which dereferences it
        // with !!.
        soundPool = createSoundPool()
        soundPool!!.load(this, R.raw.stdout, 1)

        val theme = Theme()

        val pluginPackage = launcherIntent.pluginPackage
        theme.packageName = pluginPackage
        val pluginClass = launcherIntent.pluginClass
        theme.className = pluginClass

        loadTheme(savedInstanceState, theme)
    }

    /**
     * Holds the sample id reported by the pool's load-complete listener, and stays 0 until that
     * listener fires.
     */
    private var soundId = 0
    private var soundPool: SoundPool? = null

    /**
     * Plays at full left and right volume with priority 1, no loop and normal rate.
     */
    private fun playSound() {
        soundPool!!.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    /**
     * The loaded drawable is not kept here; only success or failure is logged.
     */
    private fun preloadScreenshot(url: String) {
        log("preloading screenshot: $url")
        WrapImageLoader.getInstance().loadImage(url, object : WrapImageLoader.OnImageLoadCallback {
            override fun onFailed() {
                log("screenshot preload failed: $url")
            }

            override fun onImageLoaded(drawable: Drawable?) {
                log("screenshot preload succeed: $url")
            }
        })
    }

    /**
     * Runs at most once per remote "instant_run_version" value, using the key
     * "instant_run_version_<version>". If no entities are stored yet, the defaults are created and
     * saved first. Remote entries are then saved when the existing list does not contain them.
     */
    private fun runInstantRuns() {
        val version = prefs.getString("instant_run_version")
        if (internalConfigs.isFirstTimeUsing("instant_run_version_$version")) {
            val existEntities = InstantRunFactory.getAll().ifEmpty { InstantSearchProvider.createDefaultEntities(this).onEach { it.save() } }
            val json = prefs.getString("instant_run_list_$version")

            // Each object needs id, exe, name, desc and displayName; selected is optional. A
            // missing key or malformed JSON throws a JSONException, and nothing here catches it.
            val jArray = JSONArray(json)
            Logger.d("InstantRuns", "size: ${jArray.length()}")

            for (i in 0 until jArray.length()) {
                val obj = jArray.getJSONObject(i)
                val instantRun = InstantEntity(obj.getInt("id"), obj.getString("exe"), obj.getString("name"), obj.getString("desc"), obj.getString("displayName"))
                if (obj.has("selected"))
                    instantRun.selected = obj.getBoolean("selected")

                if (!existEntities.contains(instantRun)) {
                    Logger.d("InstantRuns", "add: ${instantRun.displayName}")
                    instantRun.save()
                }
            }

            // The plugin is refreshed only if it is already attached and implements IInstantRun.
            // When plugin creation is deferred by the boot log or the update dialog, remotePlugin
            // is still null at this point.
            val handle = remotePlugin
            if (handle is IInstantRun) {
                handle.updateInstantRuns()
            }
        }
    }

    /**
     * Fetches only while the local Theme2 table is empty. Errors are ignored, so the next launch
     * with an empty table tries again.
     */
    private fun preloadThemes() {
        if (!Select().from(Theme2::class.java).exists()) {
            log("preload themes")
            SaasFactory.getThemes(this, false).find(object : IFoundCallback {
                override fun onFailed(error: String?) {

                }

                override fun found(list: MutableList<out ISObject>?) {
                    if (list != null)
                        for (theme in list) {
                            val t = Theme2(theme)
                            t.save()
                            preloadScreenshot(t.screenshot)
                        }
                }

            })
        }
    }

    /**
     * Package broadcasts use package: data URIs, so the filter needs that scheme to match. The
     * receiver is unregistered in onDestroy.
     */
    private fun registerPackageReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addDataScheme("package")
        registerReceiver(packageReceiver, intentFilter)
    }

    /**
     * Called back by the proxy with the plugin instance; the plugin manager argument is not kept.
     */
    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        remotePlugin = remoteActivity
    }

    /**
     * The proxy is assigned before onCreate so the resource overrides already return the plugin's
     * during creation. A false result throws, and onPluginCreated then runs only after a
     * successful creation.
     */
    open fun initPlugin() {
        Logger.d(tag, "create theme")
        proxy = DLProxyImpl(this)
        if (!proxy!!.onCreate(intent)) {
            throw IllegalArgumentException("Load theme failed[onCreate]. ")
        }
        onPluginCreated()
    }

    open fun onPluginCreated() {

    }

    /**
     * When the request with this code returns RESULT_OK, onActivityResult locks the screen through
     * DevicePolicyManager. Results with any code are first forwarded to the plugin.
     */
    private val requestCode = 1023

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        remotePlugin?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val test = getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
            test.lockNow()
        }
    }

    override fun onBackPressed() {
        remotePlugin?.onBackPressed()
        super.onBackPressed()
    }

    /**
     * The helpers and billingManager are created before billing setup and theme loading, which
     * both use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        // Passing 0 for both animations shows the home screen without a transition.
        overridePendingTransition(0, 0)
        setContentView(R.layout.layout_home)

        settingsHelper = HomeLauncher(this)
        billingManager = BillingManager(this)
        internalConfigs = InternalConfigs(this)

        setNavigator(SupportHelper(this, billingManager))

        registerPackageReceiver()
        initBilling()

        checkLandscapeMode()

        if (hasLaunchAction()) {
            reportTutorial("setDefaultLauncher", "start_home")
        }
        loadThemePackage(savedInstanceState)
        // The flag is stored on the intent by checkLandscapeMode's go button.
        val goPremiumLandscape = intent.getBooleanExtra("goPremiumLandscape", false)
        log("goPremiumLandscape: $goPremiumLandscape")
        if (goPremiumLandscape) {
            // Cleared before the request so that the purchase fires only once for this intent.
            intent = intent.putExtra("goPremiumLandscape", false)
            requestPurchase(false, "landscape") {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (remotePlugin != null) remotePlugin!!.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The plugin is torn down first. After that billing is disposed and the receiver registered in
     * onCreate is removed.
     */
    override fun onDestroy() {
        if (remotePlugin != null) remotePlugin!!.onDestroy()
        super.onDestroy()
        billingManager.dispose()
        unregisterReceiver(packageReceiver)
    }

    /**
     * An instance finishes when the posted hash is not its own. For example, if A posts its hash,
     * B sees a different value and finishes, while A keeps running if it receives its own event.
     */
    @Subscribe
    fun onDestroyHomeEvent(event: IntValueHolder) {
        Logger.d("Home", "DestroyHomeEvent: [${hashCode()}], [${event.getValue()}]")

        if (hashCode() != event.getValue()) finish()
    }

    @Subscribe
    fun onRestartEvent(event: RestartEvent) = restartActivity()

    /**
     * The dialogs use BaseHomeThemeWrapper with the host style, and their labels come from
     * baseResources. Once the proxy exists, getTheme and getResources return the plugin's, where
     * host resource ids may not resolve.
     */
    override fun showContentDialog(view: View?): DialogInterface {
        return AlertDialog.Builder(BaseHomeThemeWrapper(this, R.style.Dialog))
                .setView(view)
                .setPositiveButton(baseResources.getString(R.string.dismiss), null)
                .show()
    }

    override fun showButtonDialog(view: View?, positiveButtonLabel: String,
                                  listener: DialogInterface.OnClickListener): DialogInterface {
        return AlertDialog.Builder(BaseHomeThemeWrapper(this, R.style.Dialog))
                .setView(view)
                .setPositiveButton(positiveButtonLabel, listener)
                .show()
    }

    override fun showAlertDialog(title: Int, message: Int, positive: Int,
                                 listener1: DialogInterface.OnClickListener, negative: Int,
                                 listener2: DialogInterface.OnClickListener): DialogInterface {
        return AlertDialog.Builder(BaseHomeThemeWrapper(this, R.style.Dialog))
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener1)
                .setNegativeButton(negative, listener2)
                .show()
    }

    override fun createDialog(): Dialog {
        return Dialog(this, R.style.MGDialog)
    }

    /**
     * Premium status is what counts as logged in. checkLandscapeMode relies on it.
     */
    override fun isLoggedIn(): Boolean {
        return wallpaperImpl.isPremium()
    }

    /**
     * HOME is always consumed. BACK is always consumed as well: when no plugin takes it, the exit
     * hook runs, onExitRequested when this app is not the default home and onExitConfirmed when it
     * is. Any other key goes to the plugin first and reaches super only if the plugin declines.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_HOME -> true
            KeyEvent.KEYCODE_BACK -> {
                if (remotePlugin?.onKeyDown(keyCode, event) != true) {
                    if (!settingsHelper.isDefaultHome) {
                        onExitRequested()
                    } else {
                        onExitConfirmed()
                    }
                }
                true
            }
            else -> {
                remotePlugin?.onKeyDown(keyCode, event) == true || super.onKeyDown(keyCode, event)
            }
        }
    }

    open fun onExitRequested() {

    }

    open fun onExitConfirmed() {

    }

    /**
     * setIntent is not called, so restartActivity relaunches with the activity's existing intent,
     * not newIntent. The restart check only needs the key to be present, and a script extra still
     * goes to the current plugin afterwards.
     */
    override fun onNewIntent(newIntent: Intent) {
        if (remotePlugin != null) remotePlugin!!.onNewIntent(newIntent)
        super.onNewIntent(newIntent)

        val extras = newIntent.extras
        Logger.d(tag, "onNewIntent: ${extras?.toString()}")
        if (newIntent.hasExtra("restart")) restartActivity()

        if (newIntent.hasExtra("extra.script")) {
            val script = newIntent.getStringExtra("extra.script")
            val handle = remotePlugin
            if (handle is IScriptExecutor) handle.execute(script)
        }

    }

    /**
     * Finishes and starts this activity again with its own intent. flag is reset to 0 so the
     * boot-flag suppression is not carried over, and the preview, method and action extras are
     * overwritten. RestartEvent calls it with the defaults.
     */
    fun restartActivity(preload: Int = 0,
                        preview: String? = null, method: String? = null) {
        Logger.d(tag, "restart")
        finish()
        startActivity(intent
                .putExtra("flag", 0)
                .putExtra("preview", preview)
                .putExtra("method", method)
                .putExtra("action", preload))
    }

    fun setNavigator(navigator: SupportHelper) {

    }

    /**
     * Every name reports as not purchased.
     */
    override fun hasPurchased(name: String): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        remotePlugin?.onOptionsItemSelected(item)
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        Analytics.onPause(this)
        remotePlugin?.onPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        remotePlugin?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestart() {
        remotePlugin?.onRestart()
        super.onRestart()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        remotePlugin?.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        Analytics.onResume(this)
        remotePlugin?.onResume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        remotePlugin?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        if (remotePlugin != null) remotePlugin!!.onStart()
        super.onStart()
    }

    override fun onStop() {
        if (remotePlugin != null) remotePlugin!!.onStop()
        super.onStop()
    }

    /**
     * super is called but its result is ignored. The return value is the plugin's answer, or false
     * when no plugin is attached.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return if (remotePlugin == null) false else remotePlugin!!.onTouchEvent(event)
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        if (remotePlugin != null) remotePlugin!!.onWindowAttributesChanged(params)
        super.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (remotePlugin != null) remotePlugin!!.onWindowFocusChanged(hasFocus)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Only a landscape build with a non-premium user sees the dialog. Either button dismisses it,
     * and every dismissal forces portrait orientation.
     */
    private fun checkLandscapeMode(): Boolean {
        val landscape = resources.getBoolean(R.bool.landscape)
        var allow = !landscape || isLoggedIn()

        if (!allow) {
            Analytics.logEvent(this, "landscape", "show")
            Dialog(this, R.style.MGDialog).also { dialog ->
                dialog.setContentView(R.layout.dialog_go_premium_carmode)
                dialog.findViewById<View>(R.id.btn_go_premium).setOnClickListener {
                    Analytics.logEvent(this, "landscape", "go")
                    intent = intent.putExtra("goPremiumLandscape", true)
                    dialog.dismiss()
                }
                dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                    dialog.dismiss()
                }
                dialog.setOnDismissListener { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
            }.show()
        }
        return allow
    }

    /**
     * Both callbacks query the SKUs again. So onSkuDetails, with its purchase-attempt check and
     * pending action, runs after every refresh and every purchase change.
     */
    private fun initBilling() {
        billingManager = BillingManager(this)
        billingManager
                .setListener(this, object : BillingListener {
                    override fun onSkusRefresh() {
                        querySkus()
                    }

                    override fun onPurchaseChanged(purchased: Boolean) {
                        querySkus()
                    }
                })
    }

    /**
     * The update check is on unless disabled by country, and defaults to true. The remote value
     * may list several package ids separated by semicolons, and one is picked at random: for
     * example, "a;b" splits into two and randomIndex(2, 0) chooses one. The dialog is shown while
     * the count stored under "update_show_count" is below max, so a count of 2 with max 3 shows it
     * and a count of 3 does not.
     */
    private fun checkUpdate(then: () -> Unit) {
        val updateEnabled = prefs
                .getBooleanByCountry(this, RemoteConfigManager.getUpdateEnabled(), true)
        if (!updateEnabled) {
            then()
            return
        }

        val update = prefs.getString(RemoteConfigManager.getUpdateUrlPkg())

        val url = if (update.contains(";")) {
            val urls = update.split(";")
            urls[RandomUtils.randomIndex(urls.size, 0)]
        } else update

        val max = prefs.getInt(RemoteConfigManager.getUpdateMax())
        val times = internalConfigs.getCampaignDisplayTimes("update_show_count")

        log("update: $url, $times, $max")
        val canShow = url.isNotEmpty() && times < (max)

        if (canShow) {
            internalConfigs.updateCampaignLastDisplayTime("update_show_count")
            val cancellable = prefs.getBoolean(RemoteConfigManager.getUpdateUrlCancellable())

            Analytics.report(this, "update_show")
            Dialog(this, R.style.MGDialog).also { dialog ->
                dialog.setContentView(R.layout.dialog_update_required)
                // The dialog cannot be dismissed with back, so only its buttons decide. When it is
                // not cancellable, both buttons finish the activity and then never runs.
                dialog.setCancelable(false)
                // A failed show is swallowed, and then is still reached only through the buttons.
                try {
                    dialog.show()
                } catch (e: Exception) {
                }

                dialog.findViewById<View>(R.id.btn_update).setOnClickListener {
                    Analytics.report(this, "update_click")
                    DeepLinkRouter.openUrl(this, "https://play.google.com/store/apps/details?id=" + url)
                    if (!cancellable) {
                        finish()
                    } else {
                        dialog.dismiss()
                        then()
                    }
                }
                dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener {
                    dialog.dismiss()
                    Analytics.report(this, "update_cancel")
                    if (!cancellable) {
                        finish()
                    } else {
                        then()
                    }
                }
            }
        } else {
            then()
        }
    }

    /**
     * Allows 10 streams. From API 21 it uses the builder with media attributes, and below that the
     * older constructor on the music stream.
     */
    private fun createSoundPool(): SoundPool {
        val pool: SoundPool = if (android.os.Build.VERSION.SDK_INT >= 21) {
            // use new method
            SoundPool.Builder().setMaxStreams(10)
                    .setAudioAttributes(AudioAttributes
                            .Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .build())
                    .build()
        } else {
            SoundPool(10, AudioManager.STREAM_MUSIC, 1)
        }

        // Stores the id of the last sample whose load completed, whatever the status.
        pool.setOnLoadCompleteListener { _, sampleId, status ->
            soundId = sampleId

            Logger.d("SkullWidget", "sound load complete: $soundId")
        }
        return pool
    }

    /**
     * When the remote showBootLog flag is on, the startup log is printed one line per tick, each
     * tick playing the sound, and then runs when the lines run out or bootSkipped is set.
     * Otherwise then runs at once.
     */
    private fun checkInit(then: () -> Unit) {
        log("init initialize")
        if (RemoteConfigManager().getBoolean(RemoteConfigManager.getShowBootLog())) {
            val logs = StartupLogHolder.getLogText().split("\n")

            // The tick delays cycle through these milliseconds by index. For example, four lines
            // wait 10, 30, 57 and 10 ms, so then runs about 107 ms after the first, synchronous
            // tick.
            val times = arrayOf(10, 30, 57)
            var index = 0
            val logBuilder = StringBuilder()
            // The Handler binds to the calling thread's looper, so every later tick runs on the
            // thread that called checkInit.
            val handler = Handler()

            // prints the boot log line by line before going on
            object : Runnable {
                override fun run() {
                    if (bootSkipped || index >= logs.size) {
                        ready = true
                        log("init then1")
                        then()
                        return
                    }

                    logBuilder.append(logs[index]).append("\n")
                    playSound()
                    Logger.d(tag, logBuilder.toString())

                    handler.postDelayed(this, times[index % times.size].toLong())
                    index++
                }
            }.run()
        } else {
            log("init then2")
            then()
        }
    }

    override fun log(msg: String?) {
        Logger.d(tag, msg)
    }

    override fun report(msg: String?) {
        Analytics.report(this, msg)
    }

    /**
     * Always the host activity's resources, bypassing the proxy override.
     */
    val baseResources: Resources
        get() = super.getResources()
    val pluginHandle: DLPlugin?
        get() = remoteActivity
    /**
     * The package receiver compares against this to decide whether to relaunch.
     */
    val pluginPackage: String?
        get() = targetPackageName
}
