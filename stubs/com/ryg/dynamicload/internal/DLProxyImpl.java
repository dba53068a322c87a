// Stand-in for DynamicLoadApk (com.ryg.dynamicload), which no registry here serves: runs a plug-in activity
// inside the host ("proxy") activity. onCreate() builds the launcher class named by the extras
// "extra.package"/"extra.class" in-process from the loaded package, hands it to the host (DLProxy.attach),
// attaches the host to it as its `that`, and calls its onCreate.
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.ryg.dynamicload.DLPlugin;
import com.ryg.dynamicload.DLPluginPackage;

public class DLProxyImpl {

    /** The host activity a plug-in runs in. */
    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);

        String getTargetPackageName();

        DLPlugin getRemoteActivity();
    }

    private static final String TAG = "DLProxyImpl";

    private final Activity proxyActivity;
    private DLPluginPackage pluginPackage;
    private Resources resources;
    private Resources.Theme theme;

    public DLProxyImpl(Activity activity) {
        this.proxyActivity = activity;
    }

    /** @return false when the package was not loaded or the class is not a plug-in that can be built. */
    public boolean onCreate(Intent intent) {
        String packageName = intent.getStringExtra("extra.package");
        String className = intent.getStringExtra("extra.class");
        DLPluginManager pluginManager = DLPluginManager.getInstance(proxyActivity);
        DLPluginPackage loaded = pluginManager.getPackage(packageName);
        if (loaded == null || className == null) {
            Log.e(TAG, "not loaded: " + packageName + "/" + className);
            return false;
        }
        DLPlugin plugin;
        try {
            plugin = (DLPlugin) loaded.classLoader.loadClass(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "cannot build " + className, e);
            return false;
        }
        // the plug-in is the host's own package: it uses the host activity's resources and theme, as they are
        // before this proxy answers for them
        resources = proxyActivity.getResources();
        theme = proxyActivity.getTheme();
        pluginPackage = loaded;
        ((DLProxy) proxyActivity).attach(plugin, pluginManager);
        plugin.attach(proxyActivity, pluginPackage);
        plugin.onCreate(intent.getExtras());
        return true;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssets() {
        return resources == null ? null : resources.getAssets();
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public ClassLoader getClassLoader() {
        return pluginPackage == null ? null : pluginPackage.classLoader;
    }
}
