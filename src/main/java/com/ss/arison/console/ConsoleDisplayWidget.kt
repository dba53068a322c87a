/*
 * Shows console output inside an Aris widget by wrapping a ConsoleDisplayView. getView inflates
 * and caches the root view, and enter must run after it. enter connects the display to that view
 * and to the console, copies the console's typeface, colour and size, then shows the console's
 * initial text. input either launches a share intent or hands the text to the display.
 */
package com.ss.arison.console

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.pipes.impl.ShareIntent
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.display.ConsoleDisplayView
import com.ss.common.Logger
import indi.shinado.piping.pipes.core.AbsPipeManager

class ConsoleDisplayWidget : ArisWidget(), MessageConsole {

    private val display = ConsoleDisplayView()
    private var rootView: View? = null

    override fun setTextColor(color: Int) {
        display.setTextColor(color)
    }

    override fun setTextSize(size: Int) {
        super.setTextSize(size)
        display.setTextSize(size)
    }

    override fun setTypeface(typeface: Typeface) {
        super.setTypeface(typeface)
        display.setTypeface(typeface)
    }

    override fun enter(then: () -> Unit, shouldClear: Boolean) {
        val console = console
        // This cast and the DeviceConsole casts below throw for other console or manager types,
        // and rootView!! on the next line throws if getView has not run yet.
        val pipeManager = console.pipeManager as AbsPipeManager
        display.connect(context, console, pipeManager, rootView!!)
        display.setTypeface((console as DeviceConsole).typeface)
        display.setTextColor((console as DeviceConsole).textColor)
        display.setTextSize((console as DeviceConsole).textSize)
        // then is passed on as the completion callback, so it runs after the initial text has been
        // displayed, not when enter returns.
        Logger.d("ConsoleDisplayWidget", "start: displayInitText")
        (console as DeviceConsole).displayInitText { then() }

    }

    override fun getView(container: ViewGroup, pri: PRI): View {
        // Inflated only on the first call; later calls return the same view whatever container
        // they are given.
        if (rootView == null) {
            rootView = LayoutInflater.from(context)
                    .inflate(LayoutRes.widget_console_display, container, false)

        }

        return rootView!!
    }

    override fun clear() {
        display.clear(true)
    }

    override fun input(text: String, callback: OnMessageDisplayedCallback?) {
        // Without a callback, text that forms a share intent is launched instead of displayed
        if (callback == null) {
            val intent = ShareIntent.from(text)
            if(intent != null) {
                try {
                    context.startActivity(intent.toIntent())
                    return
                } catch (ignore: java.lang.Exception) {
                    ignore.printStackTrace()
                }

            }
        }

        display.input(text, callback)
    }

}
