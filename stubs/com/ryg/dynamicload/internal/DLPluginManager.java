// Stand-in for DynamicLoadApk (com.ryg.dynamicload), which no registry here serves. loadApk() loads no APK:
// it describes the host's own package (its name and class loader; the proxy gives the plug-in the host's resources), where the launchers are built in.
package com.ryg.dynamicload.internal;

import android.content.Context;

import com.ryg.dynamicload.DLPluginPackage;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {

    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) instance = new DLPluginManager(context.getApplicationContext());
        return instance;
    }

    public DLPluginPackage loadApk(String dexPath) {
        DLPluginPackage pluginPackage = new DLPluginPackage(context.getPackageName(), dexPath, context.getClassLoader());
        packages.put(pluginPackage.packageName, pluginPackage);
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }
}
