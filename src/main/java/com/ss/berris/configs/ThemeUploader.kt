package com.ss.berris.configs

import android.app.Activity
import android.graphics.Bitmap
import android.widget.Toast
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.progress.ProgressDialogs
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Exports the current settings as a theme JSON (the keys ThemeConfigManager.applyThemeJson reads) and uploads it
 * with its screenshot to the saas table "themes" (or "themes_test"). Images are kept in the app's own
 * "uploads" folder (the backend has no file storage here) and named by their file:// url.
 */
class ThemeUploader(private val activity: Activity, private val testServer: Boolean, private val minVersion: Int) {

    /**
     * The settings store of this package that buildConfigJson reads from.
     */
    private val configs = InternalConfigs(activity, activity.packageName)

    /**
     * Settings that were never set fall back to the ConsoleConfig defaults; a null wallpaper uses
     * the default wallpaper.
     */
    fun buildConfigJson(wallpaper: String?): String {
        val d = ConsoleConfig()
        val json = JSONObject()
        json.put("wallpaper", wallpaper ?: d.wallpaper)
        json.put("initText", configs.getInitText(d.initText))
        json.put("consoleOutput", configs.consoleOutput)
        json.put("executingString", configs.executingString)
        // 0 is stored when no text size has been set.
        json.put("textSize", configs.getTextSize(0))
        // Base, app and contact colours default to the primary colour; pipe and theme colours
        // default to the accent colour.
        json.put("colorBase", configs.getTextColor(ColorType.BASE, d.primaryColor))
        json.put("colorApp", configs.getTextColor(ColorType.APP, d.primaryColor))
        json.put("colorContact", configs.getTextColor(ColorType.CONTACT, d.primaryColor))
        json.put("colorPipe", configs.getTextColor(ColorType.PIPE, d.accentColor))
        json.put("colorTheme", configs.getTextColor(ColorType.THEME, d.accentColor))
        json.put("keyboardLayout", configs.keyboardLayout)
        json.put("keyboardButtonColor", configs.keyboardButtonColor)
        json.put("keyboardBackground", configs.keyboardBackground)
        json.put("keyboardTextColor", configs.keyboardTextColor)
        json.put("InputMethod", configs.inputMethod)
        json.put("keyboardStyle", configs.keyboardStyle)
        json.put("displaySymbols", configs.displaySymbols())
        json.put("showPlugins", configs.showPlugins())
        json.put("consoleStyle", configs.consoleStyle)
        // The terminal bar and background colours fall back to this app's resource colours.
        json.put("consoleBarColor", configs.getTextColor(ColorType.TERMINAL_BAR, activity.resources.getColor(R.color.terminal_bar_color)))
        json.put("consoleBackgroundColor", configs.getTextColor(ColorType.TERMINAL_BACKGROUND, activity.resources.getColor(R.color.terminal_console_color)))
        json.put("terminalTypeface", configs.getTerminalTypeface(d.typeface))
        val settings = PluginSettings(activity)
        // Only plugin slots 1 and 2 are exported.
        json.put("p_slot1", settings.getSlot(1))
        json.put("p_slot2", settings.getSlot(2))
        json.put("consoleWidgetId", configs.consoleWidgetId)
        json.put("topWidgetId", configs.topWidgetId)
        json.put("bottomWidgetId", configs.bottomWidgetId)
        val startup = configs.startUpItems
        // The key is left out entirely when no start-up items are set.
        if (startup.isNotEmpty()) json.put("startUpItems", startup)
        return json.toString()
    }

    fun bitmapToJpeg(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        // JPEG at quality 80.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }

    /** writes the screenshot as a jpeg into the cache; then(path) */
    fun compressScreenshot(bitmap: Bitmap, then: (String) -> Unit) {
        // The file name carries the current time in milliseconds, so successive screenshots get
        // distinct files.
        val file = File(activity.cacheDir, "ss_${System.currentTimeMillis()}.jpg")
        file.writeBytes(bitmapToJpeg(bitmap))
        then(file.absolutePath)
    }

    fun uploadImage(path: String, then: (String) -> Unit) {
        uploadScreenshotFile(activity.getString(R.string.theme_screenshot_uploading), path, then)
    }

    fun uploadScreenshot(loadingMsg: String, bitmap: Bitmap, then: (String) -> Unit) {
        // The remote path is "ss/<millis>.jpg".
        uploadFile(loadingMsg, "ss/${System.currentTimeMillis()}.jpg", bitmapToJpeg(bitmap), then)
    }

    fun uploadScreenshotFile(loadingMsg: String, path: String, then: (String) -> Unit) {
        val file = File(path.removePrefix("file://"))
        uploadFile(loadingMsg, "ss/${file.name}", file.readBytes(), then)
    }

    /** stores [data] under [remotePath]; then(url) */
    fun uploadFile(loadingMsg: String, remotePath: String, data: ByteArray, then: (String) -> Unit) {
        // The dialog is shown and dismissed within this call, because the write runs synchronously
        // on the caller's thread.
        val dialog = ProgressDialogs.ProgressDialogFactory.show(activity, "", loadingMsg)
        // For example, remotePath "ss/a.jpg" becomes filesDir/uploads/ss/a.jpg; mkdirs creates
        // both folders when they are missing.
        val file = File(File(activity.filesDir, "uploads"), remotePath)
        file.parentFile?.mkdirs()
        file.writeBytes(data)
        dialog.dismiss()
        then("file://${file.absolutePath}")
    }

    fun uploadTheme(pkg: String, json: String, ssUrl: String, originalUrl: String,
                    paid: Boolean = false, user: UserInfo? = null, then: () -> Unit = {}) {
        // The test flag chooses the test table.
        val theme = SaasFactory.getObject(activity, if (testServer) SaasFactory.THEMES_TEST else SaasFactory.THEMES)
        theme.put("pkg", pkg)
        theme.put("config", json)
        theme.put("screenshot", ssUrl)
        theme.put("preview", originalUrl)
        theme.put("minVersion", minVersion)
        theme.put("paid", paid)
        // The author is written only when a user is given.
        if (user != null) theme.put("author", user.id)
        val dialog = ProgressDialogs.ProgressDialogFactory.show(activity, "", activity.getString(R.string.loading_in_progress))
        // Both outcomes dismiss the dialog; then() runs only on success.
        theme.save(object : ISucceedCallback {
            override fun onSucceed(msg: String?) {
                dialog.dismiss()
                Toast.makeText(activity, R.string.msg_theme_uploaded, Toast.LENGTH_LONG).show()
                then()
            }

            override fun onFail(msg: String?) {
                dialog.dismiss()
                // Shows the failure message, or an empty toast when there is none.
                Toast.makeText(activity, msg ?: "", Toast.LENGTH_LONG).show()
            }
        })
    }
}
