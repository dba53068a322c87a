/*
 * Lets the user pick a wallpaper for this app and saves it in AppPrefs under the package name.
 * selectWallpaper opens a chooser whose choices depend on SdkFlagResolver.isSupported(): the
 * system wallpaper app or a storage-permission request, plus a color plate in both cases. When
 * both permissions are granted, the image picker starts, and its result comes back through
 * onActivityResult to the callback set in pickWallpaperImage. Color and image picks are saved and
 * posted as WallpaperChangedEvent, which onWallpaperChanged passes to
 * SplashActivity.applyWallpaper. onCreate must run first because it sets the lateinit fields that
 * every path uses.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.LightnessSlider
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.a2is.hud.R
import com.ss.aris.open.console.functionality.ISelectWallpaper
import com.ss.arison.events.WallpaperChangedEvent
import com.ss.berris.analytics.Analytics
import com.ss.berris.home.BaseHome
import com.ss.berris.home.BaseHomeThemeWrapper
import com.ss.berris.impl.AppPrefs
import com.ss.common.terminal.BaseActivity
import app.launcher.misc.SdkFlagResolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.ss.berris.splash.SplashActivity

/**
 * Implements ISelectWallpaper by routing selectWallpaper into the chooser dialog; subclasses can
 * react to color previews and dialog dismissal through the two open hooks.
 */
open class WallpaperActivity: BaseActivity(), ISelectWallpaper {
    /**
     * Created in onCreate; every save goes through setWallpaper with packageKey as the key.
     */
    lateinit var wallpaperImpl : AppPrefs
    lateinit var packageKey : String
    /**
     * Created in onCreate from this activity; pickWallpaperImage and onActivityResult both rely on
     * it existing.
     */
    lateinit var wallpaperPicker: g.e.a.b.a
    /**
     * Matched in onRequestPermissionsResult; results with any other request code are ignored
     * there.
     */
    private val STORAGE_PERMISSION_CODE = 1203

    /**
     * Runs whenever the color dialog closes, whether by Apply or in any other way; the default
     * does nothing.
     */
    open fun onDialogDismissed(){

    }

    /**
     * Receives each Int that the color picker's listener forwards, before anything is saved; the
     * default does nothing.
     */
    open fun onColorPreview(color: Int){
        return
    }
    private fun showColorPicker(){
        try {
            var color = wallpaperImpl.getWallpaper(packageKey).let { if(it == null) Color.WHITE else Integer.parseInt(it) }
        } catch (e: Exception) {
        }
        try {
            val md = Dialog(this, R.style.MGDialog)
            md.setContentView(R.layout.dialog_pick_color_wallpaper)
            md.show()
            val colorPicker = md.findViewById<ColorPickerView>(R.id.colorPicker)
            colorPicker.lightnessSlider = md.findViewById<LightnessSlider>(R.id.lightness_slider)
            colorPicker?.a {
                onColorPreview(it)
            }
            md.setOnDismissListener {
                onDialogDismissed()
            }
            // Only Apply saves the color, as its decimal string; for example, opaque black
            // -16777216 is stored and posted as "-16777216". Closing the dialog any other way
            // saves nothing.
            md.findViewById<View>(R.id.btn_apply).setOnClickListener {
                val newColor = colorPicker.selectedColor
                wallpaperImpl.setWallpaper(packageKey, newColor.toString())
                EventBus.getDefault().post(WallpaperChangedEvent(newColor.toString()))
                md.dismiss()
            }
        }   catch (e: Exception){
            e.printStackTrace()
            Toast.makeText(this, "Failed", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Asks for both storage permissions at once; the answer arrives in onRequestPermissionsResult,
     * which starts the image picker.
     */
    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), STORAGE_PERMISSION_CODE)
    }
    /**
     * Hands off to whichever app handles ACTION_SET_WALLPAPER; nothing is saved or posted here.
     */
    private fun openSystemWallpaperPicker() {
        val intent = Intent(Intent.ACTION_SET_WALLPAPER)
        startActivity(android.content.Intent.createChooser(intent, "Select Wallpaper"));
    }

    private fun showWallpaperChooser() {
        // When the flag is on, the system-wallpaper route replaces the file route, and only this
        // branch logs the analytics event.
        if (SdkFlagResolver.isSupported()) {
            Analytics.logEvent(this, "wpp", "select")

            // Activities that are BaseHome get the dialog style through BaseHomeThemeWrapper;
            // other activities use the style directly.
            val builder = if (this is BaseHome) AlertDialog.Builder(BaseHomeThemeWrapper(this, R.style.MGDialog)) else AlertDialog.Builder(this, R.style.MGDialog)
            builder.setView(R.layout.dialog_choose_system_wallpaper)
            val dialog = builder.show()
            // Each button starts its next step and then closes the chooser; the safe calls skip
            // any button the layout lacks.
            dialog?.findViewById<View>(R.id.btn_from_system)?.setOnClickListener {
                openSystemWallpaperPicker()
                dialog.dismiss()
            }

            dialog?.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener {
                showColorPicker()
                dialog.dismiss()
            }

            dialog?.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
                dialog.dismiss()
            }
        } else {
            val builder = if (this is BaseHome) AlertDialog.Builder(BaseHomeThemeWrapper(this, R.style.MGDialog)) else AlertDialog.Builder(this, R.style.MGDialog)
            builder.setView(R.layout.dialog_choose_wallpaper)
            val dialog = builder.show()
            //file pick
            dialog?.findViewById<View>(R.id.btn_from_file)?.setOnClickListener {
                // The file route continues only in the permission callback, so the chooser closes
                // before any picker opens.
                requestStoragePermission()
                dialog.dismiss()
            }

            dialog?.findViewById<View>(R.id.btn_from_plate)?.setOnClickListener {
                showColorPicker()
                dialog.dismiss()
            }

            dialog?.findViewById<View>(R.id.btn_dismiss)?.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    private fun pickWallpaperImage() {

        // Registers the callback first and then makes the same two false calls as onCreate before
        // n().
        wallpaperPicker.q(object : g.e.a.a.b.b {
            override fun a(images: MutableList<ChosenImage>?) {
                if (images != null && images.isNotEmpty()) {
                    images[0].i()?.let {
                        if (it.isNotEmpty()) {
                            val value = if (it.contains("://")) it else "file://$it"
                            wallpaperImpl.setWallpaper(packageKey, value)
                            EventBus.getDefault().post(WallpaperChangedEvent(value))
                        }
                    }
                }
            }

            // Errors are dropped, so a failed pick leaves the saved wallpaper unchanged.
            override fun onError(message: String?) {

            }
        })
        wallpaperPicker.r(false)
        wallpaperPicker.s(false)
        wallpaperPicker.n()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // result of the image picker
        if (requestCode == 3111) {
            // The returned data, which may be null, is forwarded to the picker; other request
            // codes reach only the base implementation.
            wallpaperPicker.t(data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wallpaperImpl = AppPrefs(this)
        packageKey = packageName
        wallpaperPicker = g.e.a.a.a(this)
        wallpaperPicker.r(false)
        wallpaperPicker.s(false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Both permissions must be granted in a result of exactly two entries; a denial, or
            // the empty result of a cancelled request, starts nothing.
            if (grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                pickWallpaperImage()
            }
        }
    }

    /** the wallpaper chosen (plate, file, theme) becomes the device's, which Home shows */
    @Subscribe
    fun onWallpaperChanged(event: WallpaperChangedEvent) = SplashActivity.applyWallpaper(this, event.wallpaper)

    /**
     * Only shows the chooser; any save happens later in the dialog flows.
     */
    override fun selectWallpaper() {
        showWallpaperChooser()
    }
}
