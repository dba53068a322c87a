/*
 * Reads the app's own version name once, at construction; it is empty if the package lookup fails
 * or gives none.
 */
package indi.shinado.piping.pipes

import android.content.Context
import android.content.pm.PackageManager

/** facts about the installed app */
class SystemInfo(context: Context) {

    val versionName: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
