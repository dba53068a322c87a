/*
 * Opens the system uninstall screen or the app-details settings screen for an app, first reducing
 * its argument to the package name.
 */
package indi.shinado.piping.pipes.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * System screens for an app; the argument may be "package" or "package,activity".
 */
public class AppManager {

    public static void uninstall(Context context, String app) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageOf(app))));
    }

    public static void info(Context context, String app) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageOf(app))));
    }

    /**
     * "a.b,a.b.Main" gives "a.b"; text without a comma is returned whole.
     */
    private static String packageOf(String app) {
        int comma = app.indexOf(',');
        return comma < 0 ? app : app.substring(0, comma);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets the screens start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
