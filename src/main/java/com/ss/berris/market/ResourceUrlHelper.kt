package com.ss.berris.market

import android.content.Context
import java.io.File

object ResourceUrlHelper {
    fun resolveLocalPath(ctx: Context, url: String): String? {
        val fileName = getBaseName(url)
        val rawId = getRawResourceId(ctx, "raw", fileName)
        if (rawId != 0) {
            return "raw://$fileName"
        }
        // getFileName keeps the leading slash, so "a/b.mp4" gives the files directory plus
        // "/b.mp4".
        val localPath = ctx.getFilesDir().absolutePath + getFileName(url)
        if (File(localPath).exists()) return localPath
        return null
    }

    fun getRawResourceId(ctx: Context, type: String, id: String): Int {
        return ctx.resources.getIdentifier(id, "raw", ctx.packageName)
    }

    fun getFileName(url: String): String {
        return url.substring(url.lastIndexOf("/"), url.length)
    }

    fun getBaseName(url: String): String {
        val start = when (url.lastIndexOf("/")) {
            -1 -> 0
            else -> url.lastIndexOf("/")
        }
        // The dot counts only past index 0. If the last dot comes before the last slash, as in
        // "a.b/c", substring throws and the whole URL is returned.
        val end = if (url.lastIndexOf(".") > 0) url.lastIndexOf(".") else url.length
        return try {
            url.substring(start + 1, end)
        } catch (e: Exception) {
            url
        }
    }
}
