/*
 * Reveals lines one at a time in the init text view. Each run appends the next line, refreshes the
 * view, plays a sound and reposts itself on the handler. Once the shared index reaches the end of
 * the list, it calls onDone.
 */
package com.ss.berris.home

import android.os.Handler
import android.widget.TextView
import app.resources.ViewIds
import java.util.concurrent.atomic.AtomicReference

// Typewriter effect for initialization messages
class TypewriterRunnable internal constructor(
    private val index: AtomicReference<Int?>,
    private val lines: List<String>,
    private val home: BaseHome,
    private val builder: StringBuilder,
    private val handler: Handler,
    private val longPauses: Array<Int>,
    private val onDone: () -> Unit
) : Runnable {

    override fun run() {
        if (index.get()!! < lines.size) {
            home.log("init set text")
            val position = index.get()!!
            index.set(position + 1)
            builder.append(lines[position]).append("\n")
            val initText = home.findViewCached( ViewIds.initTextView) as TextView
            initText.text = builder.toString()
            BaseHome.onSoundRequest(home)

            // pause longer after the lines listed in longPauses
            val delay = if (longPauses.contains(index.get()!!)) 240L else 40L
            // The index is bumped before the delay check, so it counts the lines shown so far.
            // After the first line it is 1: a longPauses entry of 1 gives 240 ms, otherwise the
            // delay is 40 ms.
            handler.postDelayed(this, delay)
        } else {
            home.log("init then")
            onDone()
        }
    }
}
