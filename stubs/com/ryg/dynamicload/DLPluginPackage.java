// Stand-in for DynamicLoadApk (com.ryg.dynamicload), which no registry here serves: what a "loaded" plug-in
// package offers. Nothing is read from disk: the plug-in is the host's own package.
package com.ryg.dynamicload;

/**
 * Holds no resources or asset manager, unlike the library's package, which keeps both.
 */
public class DLPluginPackage {
    public final String packageName;
    public final String path;
    public final ClassLoader classLoader;

    public DLPluginPackage(String packageName, String path, ClassLoader classLoader) {
        this.packageName = packageName;
        this.path = path;
        this.classLoader = classLoader;
    }
}
