package launcher.iconpacks.loader

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import indi.shinado.piping.addons.icons.IIconPack

/** Finds the icon packs installed on the device (the apps that answer the launchers' icon-theme intents). */
class IconPackLoader {

    private val packs = ArrayList<IIconPack>()

    /** looks on a worker thread, then calls [onDone] on the caller's (main) thread */
    fun load(context: Context, onDone: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val appContext = context.applicationContext
        Thread {
            val pm = appContext.packageManager
            val found = LinkedHashSet<String>()
            for (action in THEME_ACTIONS) {
                pm.queryIntentActivities(Intent(action), 0).forEach { found.add(it.activityInfo.packageName) }
            }
            val loaded = found.map { DefaultIconPack(appContext, it, handler) }
            handler.post {
                packs.clear()
                packs.addAll(loaded)
                onDone()
            }
        }.start()
    }

    fun loadedPacks(): Collection<IIconPack> = packs

    companion object {
        private val THEME_ACTIONS = listOf("org.adw.launcher.THEMES", "com.novalauncher.THEME", "com.gau.go.launcherex.theme")
    }
}
