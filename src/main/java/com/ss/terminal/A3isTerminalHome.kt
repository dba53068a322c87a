/*
 * Builds the terminal-style home screen on top of the tutorial launcher: it picks the layout,
 * colors the result divider views, supplies default colors, typeface and greeting text, and
 * applies themes when the base class reports them ready or refreshed. Start-up widgets are
 * replayed after a readiness poll, each as a delayed pipe execution. Hit, exe and coin counters
 * are loaded in onInitCreate and written back in onPause. A purchases query shows a loading
 * overlay and then replaces it with the results or an error message through small callback
 * objects.
 */
package com.ss.terminal

import com.ss.aris.open.console.functionality.ILock
import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.aris.TextStyle
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.util.FileUtil
import com.ss.arison.EmptyLabelProvider
import com.ss.arison.a3is.A3isTutorialLauncher
import com.ss.berris.DualViewProvider
import com.ss.berris.Refreshable
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeJsonLoader
import com.ss.views.TerminalLineView
import indi.shinado.piping.pipes.SystemInfo
import indi.shinado.piping.pipes.impl.action.IPPP
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

class A3isTerminalHome : A3isTutorialLauncher(), DualViewProvider, Refreshable, IPPP, ILock {

    /**
     * Re-posts itself every 750 ms until isSystemReady is true, then reads the stored semicolon
     * list of widget ids. For "12;;34" the empty segment is dropped, giving [12, 34], run at 600
     * ms and 1200 ms (600 × (index + 1)). A segment that is not an integer makes parseInt throw
     * before anything is posted.
     */
    private fun scheduleStartupItems() {

        if (!isSystemReady) {
            handler.postDelayed({
                scheduleStartupItems()
            }, 750)
        } else {
            val startUpItems = configurations.getStartUpItems()
            val startupList = startUpItems.split(";")
            debugLog("start item: $startupList")
            startupList.map { if (it.isNotEmpty()) Integer.parseInt(it) else null }.filterNotNull()
                .forEachIndexed { index, widgetIds ->
                    handler.postDelayed({
                        // Each id gets a fresh Pipe copied from the default pipe of base pipe 58,
                        // with the id carried in the executable query string.
                        val basePipe = getPipeManager().getBasePipeById(58)
                        val pipe = Pipe(basePipe.defaultPipe)
                        pipe.executable = "?widgetId=$widgetIds"
                        pipe.startExecution()
                    }, 600L * (index + 1))
                }
        }
    }

    private fun applyUserTheme() {
        // Nothing is applied when no unlocked theme JSON is returned; called from both
        // onThemeReady and onThemeRefresh.
        ThemeJsonLoader.readUnlockedJson(that)?.let {
            ThemeConfigManager.applyThemeJson(that, it, "", true)
        }
    }

    override fun loadThemeFromAssets() {
        super.loadThemeFromAssets()
        // The asset theme is applied after the base class has loaded its own, so its values take
        // effect last.
        FileUtil.getStringFromAssets(that, "theme.json")?.let {
            ThemeConfigManager.applyThemeFromString(that, it, "")
        }
    }

    private var bannerContainer: ViewGroup? = null

    /**
     * Caches the looked-up container; if the lookup throws or finds nothing the field stays null,
     * so the next call searches again.
     */
    override fun getPlaceholderView(): ViewGroup? {
        if (bannerContainer == null) {
            bannerContainer = try {
                findViewById(R.id.banner_placeholder)
            } catch (e: Exception) {
                null
            }
        }
        return bannerContainer
    }

    override fun onThemeReady() {
        super.onThemeReady()
        applyUserTheme()
    }

    override fun setContentView() {
        setContentView(R.layout.home_terminal)
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // The divider views are optional in the layout, hence the safe calls; a missing view is
        // skipped.
        findViewById<TerminalLineView>(R.id.result_div_lv)?.setColor(color)
        findViewById<TextView>(R.id.result_div_tv1)?.setTextColor(color)
        findViewById<TextView>(R.id.result_div_tv2)?.setTextColor(color)
    }

    @SuppressLint("WrongViewCast")
    override fun getPrimaryView(): View {
        return findViewById<View>(R.id.loading_wallpaper_view) as View
    }

    override fun getSecondaryView(): View {
        return findViewById<View>(R.id.wallpaperPreview) as View
    }

    /**
     * Default ConsoleConfig supplying the fallback colors, typeface and init text used below.
     */
    private val theme = ConsoleConfig()

    /**
     * Default TextStyle whose fields supply the four keyboard defaults.
     */
    private val keyboardColors = TextStyle()

    override fun getDefaultKeyboardBackground(): Int {
        return keyboardColors.padding
    }

    override fun getDefaultKeyboardButtonColor(): Int {
       return keyboardColors.textColor
    }

    override fun getDefaultKeyboardStyle(): Int {
       return keyboardColors.cornerRadius
    }

    override fun getDefaultKeyboardTextColor(): Int {
        return keyboardColors.strokeColor
    }

    override fun refresh() {

    }

    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        // TERMINAL_BAR and TERMINAL_BACKGROUND come from color resources; any type not listed
        // falls back to the secondary color, as THEME does.
        return when (type) {
            ITextureAris.ColorType.APP -> theme.accentColor
            ITextureAris.ColorType.CONTACT -> theme.borderColor
            ITextureAris.ColorType.PIPE -> theme.pipeColor
            ITextureAris.ColorType.THEME -> theme.secondaryColor
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(R.color.terminal_bar_color)
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(R.color.terminal_console_color)
            else -> theme.secondaryColor
        }
    }

    override fun getDefaultTextColor(): Int {
        return theme.primaryColor
    }

    override fun getDefaultTypeface(): String {
        return theme.typeface
    }

    override fun getDefaultTextSize() = 9

    override fun getInitString(): String {
        // "hh" is a 12-hour clock without AM/PM, so 15:05:03 prints as 03:05:03.
        val dateStr = SimpleDateFormat("hh:mm:ss", Locale.ENGLISH).format(Date())
        val version = SystemInfo(that).versionName
        val userName = configurations.getUserName()
        // Each "//" in the stored or default init text becomes a line break, then each $-token is
        // swapped by plain text replacement. For "hi $u//at $t" with user name "root" the result
        // is "hi root", a newline, then "at 03:05:03".
        return configurations.getInitText(theme.initText).replace("//".toRegex(), "\n")
            .replace("\$t", dateStr)
            .replace("\$v", version)
            .replace("\$u", userName)
            .replace("\$o", Build.VERSION.CODENAME)
            .replace("\$d", Build.DEVICE)
            .replace("\$h", Build.HARDWARE)
            .replace("\$p", Build.MODEL)
            .replace("\$m", Build.MANUFACTURER)
            .replace("\$b", Build.BOARD)
            .replace("\$l", Build.BOOTLOADER)
            .replace("\$f", Build.FINGERPRINT)
    }

    override fun startAnimation(then: () -> Unit) {
        debugLog("A3T stat with animate")
        // Start-up items are scheduled before the base animation begins, not after it finishes.
        scheduleStartupItems()
        super.startAnimation {
            debugLog("A3T console view start finish")
            // Once the console animation ends, the divider line starts with an action that makes
            // both result text views fully opaque, and only then is the caller's callback run.
            findViewById<TerminalLineView>(R.id.result_div_lv)?.start(ResultAlphaAction(this))
            then()
        }
    }

    override fun showLoadingView() {
        super.showLoadingView()
        // On the loading path the line starts with a no-op action and the text views are made
        // opaque at once.
        findViewById<TerminalLineView>(R.id.result_div_lv)?.start(EmptyAction)
        findViewById<View>(R.id.result_div_tv1)?.alpha = 1f
        findViewById<View>(R.id.result_div_tv2)?.alpha = 1f

        scheduleStartupItems()
    }


    override fun start(url: String) {
        WebviewActivity.start(that, url)
    }

    override fun onAllAnimationFinished() {

    }

    override fun onThemeRefresh() {
        super.onThemeRefresh()
        applyUserTheme()
    }

    override fun onInitCreate() {
        super.onInitCreate()

        // Applies the bundled theme JSON only on the first check under this key, and with false
        // where applyUserTheme passes true.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            ThemeJsonLoader.readThemeJson(that)?.let {
                ThemeConfigManager.applyThemeJson(that, it, "", false)
            }
        }

        // The counters are restored here and saved in onPause under the same three keys.
        hitCount = configurations.getUserPoints("hits")
        exeCount = configurations.getUserPoints("exe")
        coinCount = configurations.getUserPoints("coins")

    }

    override fun onPause() {
        super.onPause()
        configurations.updateUserPoints("hits", hitCount)
        configurations.updateUserPoints("exe", exeCount)
        configurations.updateUserPoints("coins", coinCount)
    }

    private var hitCount = 0
    private var exeCount = 0
    private var coinCount = 0

    @Subscribe
    fun onStartPipeEvent(event: EmptyLabelProvider) {
        getPipeManager()
        event.label
        // handling this event always ends in a NullPointerException
        throw NullPointerException()
    }

    /**
     * No-op callbacks for APIs that require a () -> Unit.
     */
    private object EmptyAction : () -> Unit {
        private fun run(){

        }
        override fun invoke() {
          run()
        }
    }

    private object EmptyDismissAction : () -> Unit {
        private fun run(){

        }
        override fun invoke() {
            run()
        }
    }


    private class PurchaseFoundCallback(
        private val overlay: Overlay,
        private val home: A3isTerminalHome
    ) : IFoundCallback {
        override fun found(list: MutableList<ISObject>?) {
            // The loading overlay is dismissed first in every case; a null or empty list then
            // leaves nothing displayed.
            overlay.dismiss(EmptyDismissAction)
            val dataFormat = SimpleDateFormat("dd/MM HH:mm")
            if (list != null) {
                if (list.isNotEmpty()) {
                    val devicesData = StringBuilder()
                    list.forEach {
                        devicesData.append(dataFormat.format(it.getDate("createdAt").time))
                        devicesData.append(" | ")
                        // Each row reads "date | sku | package | price"; a sku of "premium_gold"
                        // shows as "gold".
                        devicesData.append(it.getString("sku").replace("premium_", ""))
                        devicesData.append(" | ")
                        devicesData.append(it.getString("packageName"))
                        devicesData.append(" | ")
                        devicesData.append(it.getString("price"))
                        devicesData.append("\n")
                    }
                    home.displayStringInWindowOverlay(devicesData.toString())
                }
            }
        }

        override fun onFailed(message: String?) {
            // The error text is sent to the console input only after the overlay has been
            // dismissed, falling back to a fixed message when it is null.
            overlay.dismiss(InputMessageAction(home, message))
        }

    }

    private class InputMessageAction(private val home: A3isTerminalHome, private val msg: String?) :
        () -> Unit {
        private fun inputMessage(){
            home.input(msg?:"error: msg is null")
        }

        override fun invoke() {
            return inputMessage()
        }
    }

    private class ResultAlphaAction(private val home: A3isTerminalHome) : () -> Unit{
        private fun applyResultAlpha(){
            home.findViewById<View>(R.id.result_div_tv1)?.alpha = 1f
            home.findViewById<View>(R.id.result_div_tv2)?.alpha = 1f
        }

        override fun invoke() {
            return applyResultAlpha()
        }

    }

    override fun testPPP() {
        // Keeps the overlay so the callback can dismiss it, and fetches the 20 newest Purchases
        // records, newest first by createdAt.
        val overlay = displayStringInWindowOverlay("loading....")
        SaasFactory.getQuery(that, "Purchases")
            .orderByDescending("createdAt")
            .limit(20)
            .find(PurchaseFoundCallback(overlay, this))
    }
}
