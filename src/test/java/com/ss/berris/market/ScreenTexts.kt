package com.ss.berris.market

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** the texts a screen shows */
object ScreenTexts {
    /**
     * Starts at the decor view, so everything in the window is included.
     */
    fun of(activity: Activity) = of(activity.window.decorView)

    fun of(v: View): List<String> = when {
        // A parent that is not visible drops all its children's texts, whatever their own
        // visibility.
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        // Depth-first in child order, so the list follows the layout tree.
        v is ViewGroup -> (0 until v.childCount).flatMap { of(v.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * The LeanCloud stand-in keeps its rows for the whole JVM, and the themes the store has kept on the phone may outlive a
 * test too: a test that needs an empty store starts from one.
 */
object CloudRows {
    fun clear() {
        // Stored themes are deleted row by row.
        com.activeandroid.query.Select().from(com.ss.berris.themes.Theme2::class.java)
            .execute<com.ss.berris.themes.Theme2>().forEach { it.delete() }
        // Reached by name through reflection; renaming the class or its "tables" field breaks
        // every test that clears it.
        val store = Class.forName("com.ss.berris.saas.LeanCloudStore")
        store.getDeclaredField("tables").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
    }
}
