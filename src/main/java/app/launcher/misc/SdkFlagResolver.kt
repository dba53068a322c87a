package app.launcher.misc

import android.app.WallpaperManager
import android.content.Context
import android.os.Build
import com.ss.common.CommonApplication

object SdkFlagResolver {

    /** whether the app may set the system wallpaper */
    @JvmStatic
    fun isSupported(): Boolean {
        val context = CommonApplication.getInstance() ?: return false
        val wm = WallpaperManager.getInstance(context) ?: return false
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || (wm.isWallpaperSupported && wm.isSetWallpaperAllowed)
    }

    /**
     * The lowest app version a theme needs for its start-up items (";"-separated pipe ids): items that start
     * pipes need the version that made them, this one; none need nothing.
     */
    @JvmStatic
    fun resolveFlags(context: Context, startUpItems: String?): Int =
        if (startUpItems.isNullOrBlank() || startUpItems.split(";").none { it.isNotBlank() }) 0
        else com.ss.berris.impl.AppConfig.getVersionCode()
}
