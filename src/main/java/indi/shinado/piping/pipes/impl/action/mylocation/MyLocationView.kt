package indi.shinado.piping.pipes.impl.action.mylocation

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.console.Console

/**
 * The "my location" card: a world map picture with the user's name and info lines over its corner.
 * [tag] says where it is shown (e.g. "plugin").
 */
class MyLocationView(console: Console?, private val context: Context, parent: ViewGroup?, tag: String) {

    private var info = ""

    fun withUserInfo(name: String, line1: String, line2: String) {
        info = listOf(name, line1, line2).filter { it.isNotEmpty() }.joinToString("\n")
    }

    /** [url] is "drawable://" and a drawable's id or name */
    fun load(url: String): View {
        val root = FrameLayout(context)
        val map = ImageView(context)
        map.adjustViewBounds = true
        val res = url.removePrefix("drawable://")
        map.setImageResource(res.toIntOrNull() ?: context.resources.getIdentifier(res, "drawable", context.packageName))
        root.addView(map)
        val text = TextView(context)
        text.text = info
        root.addView(text, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        return root
    }
}
