package com.ss.berris;

/** A launcher that ships its own wallpaper, as "drawable://<resource id>", or null. */
public interface WallpaperProvider {
    String getDefaultWallpaper();
}
