// Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its method
// signatures, and the SDK 35 jar the tests run on lacks it, so any use of WallpaperManager failed to load the shadow.
package android.app.wallpaper;

/**
 * Left empty: only the class name has to resolve for the shadow to load.
 */
public final class WallpaperDescription {
}
