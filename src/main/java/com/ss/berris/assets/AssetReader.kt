package com.ss.berris.assets

import android.content.Context

object AssetReader {

    /** the text of an asset, or null if there is none */
    @JvmStatic
    fun read(context: Context, name: String): String? = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }
}
