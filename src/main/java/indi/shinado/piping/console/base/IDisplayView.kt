/*
 * Declares what the console does with its screen: it is connected to a context, the console, the
 * pipe manager and a view, then types lines, shows pipe output and embedded or overlay views,
 * restyles text and notifications, and is paused, resumed or stopped.
 */
package indi.shinado.piping.console.base

import android.content.Context
import android.graphics.Typeface
import android.view.View
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.AbsPipeManager

/** the console's scrolling screen: typed-out lines, pipe output and embedded views */
interface IDisplayView {

    fun connect(context: Context, device: Console, pipeManager: AbsPipeManager, view: View)

    fun clear(all: Boolean)

    fun display(view: View, callback: AdvanceConsole.ViewEventCallback)

    fun display(view: Overlay.IDisplayable, callback: AdvanceConsole.ViewEventCallback)

    fun display(message: String, pipe: Pipe)

    /**
     * The callback may be null when the caller does not need to hear that the line has been shown.
     */
    fun input(string: String, callback: OnMessageDisplayedCallback?)

    fun input(string: String, option: TypingOption, callback: OnMessageDisplayedCallback?)

    fun notify(pipe: Pipe)

    fun onPause()

    fun onResume()

    fun reset(style: Int)

    fun scrollDown()

    fun setTextColor(c: Int)

    fun setTextSize(size: Int)

    fun setTypeface(typeface: Typeface)

    fun changeNotificationStyle(style: Int)

    fun stop()
}
