package com.ss.berris

/** A launcher that ships its own wallpaper, as "drawable://<resource id>". */
interface WallpaperProvider {
    fun getDefaultWallpaper(): String?
}
