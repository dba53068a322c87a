/*
 * Returns every stored Theme2 row, newest lastUpdateTime first, except those whose id appears in
 * the semicolon-separated excluded_theme_ids string resource.
 */
package com.ss.berris.themes

import android.content.Context
import com.activeandroid.query.Select
import com.ss.a2is.hud.R

object ThemeFilter {

    fun loadAvailableThemes(context: Context): List<Theme2> {
        val excludedThemesArray = context.getString(R.string.excluded_theme_ids)
        // An empty resource means nothing is excluded; splitting it would give one empty entry
        // instead of an empty list.
        val excludedThemeIds = if (excludedThemesArray.isEmpty()) ArrayList<String>(0) else excludedThemesArray.split(";")

        val themes = Select().from(Theme2::class.java)
            .orderBy("lastUpdateTime DESC")
            .execute<Theme2>()

        val filtered = arrayListOf<Theme2>()
        themes.forEach {
            if (!excludedThemeIds.contains(it.id.toString())) {
                filtered.add(it)
            }
        }
        return filtered
    }
}
