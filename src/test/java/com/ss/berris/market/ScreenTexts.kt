package com.ss.berris.market

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** the texts a screen shows */
internal object ScreenTexts {
    fun of(activity: Activity) = of(activity.window.decorView)

    fun of(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { of(v.getChildAt(it)) }
        else -> emptyList()
    }
}
