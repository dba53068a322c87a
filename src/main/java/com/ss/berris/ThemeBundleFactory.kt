/*
 * Builds a Bundle that describes a theme creator by testing which interfaces the creator object
 * implements. Each matched interface sets one bit in an int stored under "flag". Theme, text-size
 * and keyboard providers also write their default values under the keys the companion exposes. The
 * package name is stored under "pkg". A wallpaper provider's drawable resource is decoded, saved
 * as a JPEG in the app's files directory, and its file URI is stored under "wallpaper".
 */
package com.ss.berris

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import com.ss.aris.open.console.functionality.ITextureAris
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.INotification
import java.io.File
import java.io.FileOutputStream

class ThemeBundleFactory {
    @Suppress("UNUSED")
    companion object {
        /**
         * Capability bits by value: BASE 1, KEYBOARD 4, THEME 8, TEXT_SIZE 16, NOTIFICATION 64,
         * KEYBOARD_BUTTON 128, INSTANT_RUN 512.
         */
        private val FLAG_BASE = 0x01
        private val FLAG_KEYBOARD = FLAG_BASE shl 2
        private val FLAG_THEME = FLAG_BASE shl 3
        private val FLAG_TEXT_SIZE = FLAG_BASE shl 4
        private val FLAG_NOTIFICATION = FLAG_BASE shl 6
        private val FLAG_KEYBOARD_BUTTON = FLAG_BASE shl 7
        private val FLAG_INSTANT_RUN = FLAG_BASE shl 9

        private val KEY_TEXT_COLOR = "textColor"
        private val KEY_TEXT_SIZE = "textSize"
        private val KEY_KEYBOARD_BACKGROUND_COLOR = "keyboardBackgroundColor"
        private val KEY_KEYBOARD_TEXT_COLOR = "keyboardTextColor"
        private val KEY_KEYBOARD_BUTTON_COLOR = "keyboardButtonColor"
        private val KEY_KEYBOARD_STYLE = "keyboardStyle"

        /**
         * Public aliases of the private keys, so readers of the bundle look up the same names this
         * factory writes.
         */
        val textColorKey = KEY_TEXT_COLOR

        val textSizeKey = KEY_TEXT_SIZE
        val keyboardBackgroundKey = KEY_KEYBOARD_BACKGROUND_COLOR
        val keyboardTextColorKey = KEY_KEYBOARD_TEXT_COLOR

        val keyboardButtonColorKey = KEY_KEYBOARD_BUTTON_COLOR
        val keyboardStyleKey = KEY_KEYBOARD_STYLE
    }

    private fun saveWallpaperFile(context: Context, bmp: Bitmap, name: String): String {
        val file = File(context.filesDir.absolutePath, "$name.jpg")
        if (file.exists()) return "file://$file"
        val fos = FileOutputStream(file)
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.flush()
        fos.close()
        return "file://$file"
    }

    private fun putDefaultTextColor(bundle: Bundle, textureAris: ITextureAris, type: ITextureAris.ColorType) {
        // The key is "textColor" followed by the type's string form, giving one entry per color
        // type.
        bundle.putInt("$KEY_TEXT_COLOR$type", textureAris.getDefaultTextColor(type))
    }

    fun createBundle(context: Context, creator:Any?, pkg: String): Bundle {
        val bundle = Bundle()

        // Bits accumulate with bitwise or; for example, a creator that is both ConfigProvider and
        // ITextureAris yields 1 or 8 = 9.
        var flag = 0

        if(creator is ConfigProvider)
            flag = flag or FLAG_BASE

        if(creator is ITextureAris){
            flag = flag or FLAG_THEME
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.BASE)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.APP)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.CONTACT)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.PIPE)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.THEME)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.TERMINAL_BAR)
            putDefaultTextColor(bundle, creator, ITextureAris.ColorType.TERMINAL_BACKGROUND)
        }

        if(creator is TextSizeProvider){
            flag = flag or FLAG_TEXT_SIZE
            bundle.putInt(KEY_TEXT_SIZE, creator.getDefaultTextSize())
        }

        if(creator is KeyboardSettings){
            flag = flag or FLAG_KEYBOARD
            bundle.putInt(KEY_KEYBOARD_BACKGROUND_COLOR, creator.defaultKeyboardBackground)
            bundle.putInt(KEY_KEYBOARD_TEXT_COLOR, creator.defaultKeyboardTextColor)
            bundle.putInt(KEY_KEYBOARD_STYLE, creator.defaultKeyboardStyle)

            if(creator is KeyboardSettings){
                flag = flag or FLAG_KEYBOARD_BUTTON
                bundle.putInt(KEY_KEYBOARD_BUTTON_COLOR, creator.defaultKeyboardButtonColor)
            }
        }

        if(creator is INotification){
            flag = flag or FLAG_NOTIFICATION
        }

        if(creator is IInstantRun){
            flag = flag or FLAG_INSTANT_RUN
        }

        // Stored after every capability check, so the value holds all matched bits; wallpaper
        // handling does not affect it.
        bundle.putInt("flag", flag)
        bundle.putString("pkg", pkg)

        if(creator is WallpaperProvider && creator.getDefaultWallpaper() != null){
            try{
                val path = creator.getDefaultWallpaper()
                // the default wallpaper is given as "drawable://<resource id>"
                val resId = path.replace("drawable://", "").toInt()
                // Resources come from casting the creator to Activity, so a provider that is not
                // an Activity throws. Any exception in this block leaves the bundle without a
                // "wallpaper" entry while keeping everything already written.
                val bmp = BitmapFactory.decodeResource((creator as Activity).resources, resId)
                bundle.putString("wallpaper", saveWallpaperFile(context, bmp, pkg))
            }catch (e: Exception){

            }
        }

        return bundle
    }
}
