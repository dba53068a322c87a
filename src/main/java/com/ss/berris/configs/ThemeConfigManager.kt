/*
 * Applies a theme described by JSON to the launcher. applyThemeFromString parses the text.
 * applyThemeJson reads each field, falling back to stored InternalConfigs values or fixed defaults
 * for optional keys, and passes them all to applyConfigs. applyConfigs stores each setting through
 * InternalConfigs, AppPrefs or PluginSettings and posts a matching EventBus event so live views
 * update. The methods "preview" and "original" count as preview mode, where most settings are only
 * posted and not stored. Outside preview mode, the ids returned by InternalConfigs.applyTheme are
 * appended to the user's server record, and limited builds open a store page instead of applying
 * anything.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.a2is.hud.R
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.WidgetChangedEvent
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.events.ColorChangedEvent
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.events.JsonEvent
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.WallpaperChangedEvent
import com.ss.arison.multiple.IdList
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger
import app.analytics.RemoteConfigManager
import app.launcher.misc.SupportHelper
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import com.ss.berris.home2.DeepLinkRouter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object ThemeConfigManager {

    fun applyThemeFromString(
        context: Context,
        theme: String,
        preview: String,
        themeId: Int = 0,
        method: String = ""

    ) {
        // Any exception, whether from invalid JSON or a missing required key, is printed and
        // swallowed, so the caller gets no sign of failure.
        try {
            val json = JSONObject(theme)
            applyThemeJson(context, json, preview, false, themeId = themeId, method = method)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only these two exact method strings count as preview mode. Any other value, including the
     * empty default, stores the settings.
     */
    private fun isPreviewMode(method: String): Boolean =
        method == "preview" || method == "original"

    /**
     * Pattern throughout: each setting is stored only outside preview mode, while its event is
     * usually posted in both modes so listeners show the change either way.
     */
    fun applyConfigs(
        context: Context,
        preview: String,
        wpp: String,
        textSize: Int,
        initText: String?,
        consoleOutput: String,
        executingString: String,
        colorBase: Int,
        colorApp: Int,
        colorContact: Int,
        colorPipe: Int,
        colorTheme: Int,
        keyboardButtonColor: Int,
        keyboardBackground: Int,
        keyboardTextColor: Int,
        inputMethod: Int,
        keyboardStyle: Int,
        displaySymbols: Boolean,
        bottomWidgetId: Int,
        consoleIdeStyle: Int,
        slot1: Int,
        slot2: Int,
        showPlugins: Boolean,
        consoleStyle: Int,
        consoleBarColor: Int,
        consoleBackgroundColor: Int,
        typeface: String,
        extraFlag: Boolean,
        isSideFolderEnabled: Boolean,
        startUpItems: String?,
        consoleWidgetId: Int,
        topWidgetId: Int,
        skipApplyEvent: Boolean,
        method: String
    ) {
        var wallpaper = wpp
        val previewMode = isPreviewMode(method)

        // wallpapers on the old storage host are served from the configured prefix instead
        if (wallpaper.contains("https://storage.example/")) {
            // Keeps only the text after the last slash. A URL ending in /walls/neon.jpg becomes
            // the configured prefix followed by neon.jpg.
            val i = wallpaper.lastIndexOf("/")
            wallpaper = RemoteConfigManager().getString(RemoteConfigManager.serverWallpaperPrefix) +
                    wallpaper.substring(i + 1, wallpaper.length)
        }

        val internalConfig = InternalConfigs(context, context.packageName)
        val appPrefs = AppPrefs(context)

        // An empty wallpaper leaves the current one. A non-empty one is saved to AppPrefs even in
        // preview mode.
        if (wallpaper.isNotEmpty()) {
            appPrefs.setWallpaper(context.packageName, wallpaper)
            EventBus.getDefault().post(WallpaperChangedEvent(wallpaper))
        }

        // A size of 0 or less means no change: nothing is stored and no event is posted.
        if (textSize > 0) {
            if (!previewMode) internalConfig.setTextSize(textSize)
            EventBus.getDefault().post(TextSizeChangedEvent(textSize))
        }

        // A null initText is skipped, but an empty one is stored. Empty consoleOutput or
        // executingString values are skipped.
        if (initText != null && !previewMode) internalConfig.setInitText(initText)
        if (consoleOutput.isNotEmpty() && !previewMode) internalConfig.setConsoleOutput(consoleOutput)
        if (executingString.isNotEmpty() && !previewMode) internalConfig.setExecutingString(executingString)

        if (!previewMode) {
            // restoreKeyboardStyle runs before the individual keyboard setters, so the values from
            // this theme are written after it.
            internalConfig.restoreKeyboardStyle()
            internalConfig.setKeyboardButtonColor(keyboardButtonColor)
            internalConfig.setKeyboardTextColor(keyboardTextColor)
            internalConfig.setKeyboardBackground(keyboardBackground)
            internalConfig.setInputMethod(inputMethod)
            internalConfig.setKeyboardStyle(keyboardStyle)
            internalConfig.setDisplaySymbols(displaySymbols)
        }
        // This event carries only inputMethod. The other keyboard values are stored but not
        // posted.
        EventBus.getDefault().post(InputMethodChangedEvent(inputMethod))

        if (!previewMode) internalConfig.setConsoleStyle(consoleStyle)
        EventBus.getDefault().post(ConsoleStyleChangedEvent(consoleStyle))

        // Bar and background colors are handled only for console style 1. For any other style they
        // are neither stored nor posted.
        if (consoleStyle == 1) {
            if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.TERMINAL_BAR, consoleBarColor)
            EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.TERMINAL_BAR, consoleBarColor))
            if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, consoleBackgroundColor)
            EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.TERMINAL_BACKGROUND, consoleBackgroundColor))
        }

        if (!previewMode) internalConfig.setBottomWidgetId(bottomWidgetId)
        EventBus.getDefault().post(WidgetChangedEvent(bottomWidgetId))

        // consoleIdeStyle is stored but has no event of its own.
        if (!previewMode) internalConfig.setConsoleIdeStyle(consoleIdeStyle)
        if (!previewMode) internalConfig.setConsoleWidgetId(consoleWidgetId)
        EventBus.getDefault().post(WidgetIdChangedEvent(consoleWidgetId))

        if (!previewMode) internalConfig.setShowPlugins(showPlugins)
        // If plugins are hidden, an empty IdList is posted. In preview mode the two slot ids are
        // posted without being stored. Otherwise both slots are stored and an empty IdList is
        // posted, but only when neither slot is -1. For example, slot1 = 4 and slot2 = -1 store
        // nothing and post nothing.
        if (showPlugins) {
            when {
                previewMode -> EventBus.getDefault().post(IdList(mutableListOf(slot1, slot2)))
                slot1 != -1 && slot2 != -1 || method == "original" -> {
                    val pluginSettings = PluginSettings(context)
                    pluginSettings.putSlot(1, slot1)
                    pluginSettings.putSlot(2, slot2)
                    EventBus.getDefault().post(IdList())
                }
            }
        } else {
            EventBus.getDefault().post(IdList())
        }

        if (!previewMode) internalConfig.setTerminalTypeface(typeface)
        EventBus.getDefault().post(TerminalFontChangeEvent(typeface))

        if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.BASE, colorBase)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.BASE, colorBase))

        if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.APP, colorApp)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.APP, colorApp))

        if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.CONTACT, colorContact)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.CONTACT, colorContact))

        if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.PIPE, colorPipe)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.PIPE, colorPipe))

        if (!previewMode) internalConfig.setTextColor(ITextureAris.ColorType.THEME, colorTheme)
        EventBus.getDefault().post(ColorChangedEvent(ITextureAris.ColorType.THEME, colorTheme))

        if (!previewMode) internalConfig.setTopWidgetId(topWidgetId)
        EventBus.getDefault().post(TopWidgetChangedEvent(topWidgetId))

        // ThemeAppliedEvent is posted for every method except "preview", "original" included,
        // unless the caller sets skipApplyEvent.
        if (method != "preview" && !skipApplyEvent)
            EventBus.getDefault().post(ThemeAppliedEvent(method, preview))

        // Logged on every call, preview calls included.
        logThemeApply(context, "apply")
    }

    fun applyThemeJson(
        context: Context,
        json: JSONObject,
        preview: String,
        skipApplyEvent: Boolean = false,
        themeId: Int = 0,
        method: String = ""
    ) {

        // instead of applying, open the store page of the app that ships this theme
        if (AppConfig.isLimitedVersion())
        {
            var theme = "com.ss.aris"
            // Ids 160 to 170, except 166, select a specific package. Any other id keeps the
            // initial package for the store link.
            when(themeId)
            {
                170 -> theme = "com.ss.a2is.coulson"
                169 -> theme ="aris.hacker.launcher.terminal"
                168 -> theme ="aris.hacker.launcher.bat2"
                167 -> theme ="aris.hacker.launcher.secret"
                165 -> theme ="aris.hacker.launcher.ironman2"
                164 -> theme ="aris.hacker.launcher.jarvis3"
                163 -> theme ="com.ss.a2is.cyber"
                162 -> theme ="aris.hacker.launcher.matrix"
                161 -> theme ="aris.hacker.launcher.madrid"
                160 -> theme ="aris.hacker.launcher.m1"
            }
            Analytics.logAction(context, "pro_click_$themeId")

            DeepLinkRouter.openUrl(context, SupportHelper.buildStoreUrl(context, theme))
            // Limited builds stop here, so no setting is read, stored or posted.
            return
        }

        // An absent wallpaper stays empty, which applyConfigs treats as "keep the current one".
        var wpp = ""
        if (json.has("wallpaper")) {
            wpp = json.getString("wallpaper")
        }
        // These keys are required. getInt, getString and getBoolean throw JSONException when one
        // is missing, before anything is stored or posted. Note the capitalised "InputMethod" key.
        val textSize = json.getInt("textSize")
        val initText = json.getString("initText")
        val consoleOutput = json.getString("consoleOutput")
        val executingString = json.getString("executingString")
        val colorBase = json.getInt("colorBase")
        val colorApp = json.getInt("colorApp")
        val colorContact = json.getInt("colorContact")
        val colorPipe = json.getInt("colorPipe")
        val colorTheme = json.getInt("colorTheme")
        val keyboardButtonColor = json.getInt("keyboardButtonColor")
        val keyboardBackground = json.getInt("keyboardBackground")
        val keyboardTextColor = json.getInt("keyboardTextColor")
        val inputMethod = json.getInt("InputMethod")
        val keyboardStyle = json.getInt("keyboardStyle")
        val displaySymbols = json.getBoolean("displaySymbols")
        // extras are posted as soon as the required keys have been read, even in preview mode.
        if (json.has("extras")) {
            val extras = json.getJSONObject("extras")
            EventBus.getDefault().post(JsonEvent(extras))
        }
        val internalConfig = InternalConfigs(context, context.packageName)

        // Optional keys fall back to the currently stored values, so a theme that omits them
        // leaves those settings as they are. The typeface defaults to ubuntu.ttf.
        val showPlugins = if (json.has("showPlugins")) json.getBoolean("showPlugins") else internalConfig.showPlugins()
        val consoleStyle = if (json.has("consoleStyle")) json.getInt("consoleStyle") else internalConfig.consoleStyle
        val consoleBarColor = if (json.has("consoleBarColor")) json.getInt("consoleBarColor") else internalConfig.getTextColor(ITextureAris.ColorType.TERMINAL_BAR, context.resources.getColor(R.color.terminal_bar_color))
        val consoleBackgroundColor = if (json.has("consoleBackgroundColor")) json.getInt("consoleBackgroundColor") else internalConfig.getTextColor(ITextureAris.ColorType.TERMINAL_BACKGROUND, context.resources.getColor(R.color.terminal_console_color))
        val terminalTypeface = if (json.has("terminalTypeface")) json.getString("terminalTypeface") else internalConfig.getTerminalTypeface("ubuntu.ttf")
        val sideFolderEnabled = if (json.has("isSideFolderEnabled")) json.getBoolean("isSideFolderEnabled") else internalConfig.isSideFolderEnabled
        val startUpItems: String? = if(json.has("startUpItems")) json.getString("startUpItems") else null
        // "widgetId" wins over "topWidgetId". With widgetId absent and topWidgetId 3, the result
        // is 3. This value is passed to applyConfigs as the top widget id.
        var widgetId = if (json.has("widgetId")) json.getInt("widgetId") else -1
        val consoleIdeStyle = if (json.has("consoleIdeStyle")) json.getInt("consoleIdeStyle") else 0
        val consoleWidgetId = if (json.has("consoleWidgetId")) json.getInt("consoleWidgetId") else 0
        if (widgetId == -1) {
            widgetId = if (json.has("topWidgetId")) json.getInt("topWidgetId") else -1
        }
        val bottomWidgetId = if (json.has("bottomWidgetId")) json.getInt("bottomWidgetId") else -1

        val previewMode = isPreviewMode(method)
        // Outside preview mode, the theme id is recorded locally and the ids string that
        // applyTheme returns is synced to the server.
        if (!previewMode) {
            val ids = internalConfig.applyTheme(themeId)
            syncThemeToServer(context, ids)
        }

        // Absent slots become -1, which keeps applyConfigs from storing either slot.
        val slot1 = if (json.has("p_slot1")) json.getInt("p_slot1") else -1
        val slot2 = if (json.has("p_slot2")) json.getInt("p_slot2") else -1

        // The arguments are positional and must follow applyConfigs' parameter order. The false
        // fills extraFlag.
        applyConfigs(context, preview, wpp, textSize, initText, consoleOutput, executingString,
            colorBase, colorApp, colorContact, colorPipe, colorTheme,
            keyboardButtonColor, keyboardBackground, keyboardTextColor, inputMethod, keyboardStyle, displaySymbols,
            bottomWidgetId, consoleIdeStyle, slot1, slot2,
            showPlugins, consoleStyle, consoleBarColor, consoleBackgroundColor, terminalTypeface,
            false, sideFolderEnabled, startUpItems, consoleWidgetId, widgetId, skipApplyEvent, method)
    }

    /**
     * Logs an "APL" event whose value joins the label, the build tag and the country's
     * config_version with underscores, for example "apply_<tag>_0" when no version is set.
     */
    fun logThemeApply(context: Context, value: String) {
        Analytics.logEvent(
            context,
            "APL",
            value + "_" + AppConfig.getBuildTag() + "_" + RemoteConfigManager().getIntByCountry(context, "config_version", 0)
        )
    }

    /**
     * Appends the applied theme ids to the current user's record on the server
     */
    fun syncThemeToServer(context: Context, themeIds: String) {
        // Does nothing without a signed-in user. The Users query by platformId completes
        // asynchronously in ThemeQueryCallback.
        UserManager(context).run {
            getUser()?.run {
                Logger.d("ApplyTheme", "looking for $platformId")
                val query = SaasFactory.getQuery(context, "Users")
                query.equalTo("platformId", platformId).find(ThemeQueryCallback(themeIds))
            }
        }
    }

    class ThemeQueryCallback(private val themeIds: String) : IFoundCallback {
        /**
         * Uses only the first matching record. Its appliedThemes string, treated as empty when
         * missing, gets themeIds appended directly with no separator added here, and the record is
         * saved with the result only logged.
         */
        override fun found(list: MutableList<ISObject>?) {
            if (!list.isNullOrEmpty()) {
                val obj = list[0]
                Logger.d("ApplyTheme", "found: $obj")

                obj.put("appliedThemes", (obj.getString("appliedThemes") ?: "") + themeIds)
                obj.save(object : ISucceedCallback {
                    override fun onFail(message: String?) {
                        Logger.d("ApplyTheme", "failed: $message")
                    }

                    override fun onSucceed(response: String?) {
                        Logger.d("ApplyTheme", "updated: $obj")
                    }
                })
            } else {
                Logger.d("ApplyTheme", "not found")
            }
        }

        /**
         * A failed query is only logged, so the local theme stays applied either way.
         */
        override fun onFailed(msg: String?) {
            Logger.d("ApplyTheme", "failed")
        }

    }
}
