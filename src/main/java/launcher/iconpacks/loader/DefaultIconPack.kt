package launcher.iconpacks.loader

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import indi.shinado.piping.addons.icons.IIconPack

/** An installed icon pack by its package, or, for "", the apps' own icons; [handler] is the caller's thread. */
class DefaultIconPack(context: Context, override val packageName: String, val handler: Handler) : IIconPack {
    override val title: String = if (packageName.isEmpty()) "Default" else try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }
}
