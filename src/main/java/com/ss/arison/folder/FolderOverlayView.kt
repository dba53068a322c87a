/*
 * A scrolling vertical list of text rows, one per pipe. Each row carries its pipe as its tag and
 * runs it when tapped. addApp appends rows and removeApp finds a row again through that tag.
 */
package com.ss.arison.folder

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ss.aris.open.pipes.entity.Pipe

/** The folder's items in a window over the console, one a line; tapping one runs it. */
class FolderOverlayView(context: Context, private val textColor: Int) : ScrollView(context) {

    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(list)
    }

    fun addApp(pipe: Pipe?) {
        if (pipe == null) return
        list.addView(TextView(context).apply {
            text = pipe.displayName
            tag = pipe
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(textColor)
            setPadding(16, 12, 16, 12)
            setOnClickListener { pipe.startExecution() }
        })
    }

    /**
     * Rows match by display name, not identity, and only the first match is removed. A null pipe
     * or no match changes nothing.
     */
    fun removeApp(pipe: Pipe?) {
        if (pipe == null) return
        (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { (it.tag as Pipe).displayName == pipe.displayName }?.let { list.removeView(it) }
    }
}
