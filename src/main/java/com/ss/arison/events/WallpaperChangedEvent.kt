package com.ss.arison.events

/** Posted when the user picks a new wallpaper: a colour int or an image location. */
class WallpaperChangedEvent(val wallpaper: String)
