package com.ss.common.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore

/** Sends text (and an image) to a share target. */
object ShareIntents {

    /**
     * @param target "package;activity" of the app to share to, or null for the system chooser
     * @param closeOnShare whether the caller closes its share menu once shared (the intent is the same)
     * @return false when the target app is not installed
     */
    @JvmStatic
    fun shareToTarget(context: Context, target: String?, text: String, image: Bitmap?, closeOnShare: Boolean): Boolean {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        if (image != null) {
            val path = MediaStore.Images.Media.insertImage(context.contentResolver, image, "share", text)
            if (path != null) {
                intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(path))
                intent.type = "image/*"
            }
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val parts = target?.split(";")
        val toStart = if (parts != null && parts.size == 2) {
            val component = ComponentName(parts[0], parts[1])
            try {
                context.packageManager.getPackageInfo(parts[0], 0)
            } catch (e: Exception) {
                return false
            }
            intent.component = component
            intent
        } else {
            Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(toStart)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
