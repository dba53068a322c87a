/*
 * Shows console output in a RecyclerView. connect finds the list tagged "displayView" in the given
 * view, builds a MessageAdapter and a vertical layout manager, and may install a fling listener.
 * The display and input methods turn views, overlays, pipe messages and typed strings into
 * DisplayItems, append them to the adapter and schedule a scroll to the last row. Styling, pause,
 * resume and reset calls pass straight to the adapter. Until connect runs, adapter is null, so
 * these calls do nothing.
 */
package com.ss.arison.display

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.AutoTypeTag
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.common.Logger
import com.ss.berris.impl.WrapContentLinearLayoutManager
import com.ss.arison.FlagSource
import indi.shinado.piping.bridge.ISwipe
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.base.IDisplayView
import indi.shinado.piping.pipes.core.AbsPipeManager

/**
 * Base class for a console display view.
 */
open class ConsoleDisplayView : IDisplayView {

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, and every
     * delayed scroll runs on that thread.
     */
    private val handler = Handler()

    private var recyclerView: RecyclerView? = null
    private var adapter: MessageAdapter? = null
    /**
     * A value of 1 makes input split multi-line strings into one row per line. connect loads it
     * from InternalConfigs, and reset replaces it.
     */
    private var consoleIdeStyle: Int = 0

    protected fun createLayoutManager(c: Context): RecyclerView.LayoutManager {
        return WrapContentLinearLayoutManager(c, RecyclerView.VERTICAL, false)
    }

    protected fun createAdapter(
        context: Context,
        device: Console,
        pipeManager: AbsPipeManager
    ): MessageAdapter {
        return MessageAdapter(context, this, device, pipeManager)
    }

    override fun clear(all: Boolean) {
        Logger.d("ZView", "clear: $all")
        adapter?.clearAll(all)
    }

    override fun connect(
        context: Context,
        device: Console,
        pipeManager: AbsPipeManager,
        view: View
    ) {
        consoleIdeStyle = InternalConfigs(context).consoleIdeStyle
        adapter = createAdapter(context, device, pipeManager)
        // The given view must hold a RecyclerView tagged "displayView", or the non-null assertion
        // on the next line throws.
        recyclerView = view.findViewWithTag("displayView")
        recyclerView!!.layoutManager = createLayoutManager(context)
        recyclerView!!.adapter = adapter
        // isFlingEnabled is checked only here, so overriding it after connect has no effect on the
        // listener already installed.
        if (isFlingEnabled()) {
            recyclerView!!.onFlingListener = ConsoleFlingListener(device, this, context)
        }
    }

    class ConsoleFlingListener(
        private val fc: Console,
        private val view: ConsoleDisplayView,
        private val context: Context
    ) : RecyclerView.OnFlingListener() {
        /**
         * Both branches fall through to return false, so the RecyclerView still performs its
         * normal fling. A velocityY between -5000 and 5000, e.g. 3000, does nothing extra.
         */
        override fun onFling(velocityX: Int, velocityY: Int): Boolean {

            if (fc is ISwipe) {
                val keyboard = fc.isSwipeEnabled("keyboard")
                if (velocityY < -5000) {
                    val down = fc.isSwipeEnabled("down")
                    // For a velocityY such as -6000, hiding the keyboard takes priority. If the
                    // keyboard swipe is enabled and hideInputMethod returns true, the status bar
                    // is not expanded on that fling.
                    if (keyboard && fc.hideInputMethod(true)) return false
                    if (down) {
                        view.expandStatusBar(context)
                    }
                } else if (velocityY > 5000) {
                    val up = fc.isSwipeEnabled("up")
                    if (fc is FlagSource && up) {
                        fc.isEnabled()
                    }
                }
            }

            return false
        }
    }

    open fun isFlingEnabled() = true

    override fun display(view: View, callback: AdvanceConsole.ViewEventCallback) {
        val di = DisplayItem(view, callback)
        adapter?.addData(di)
        scrollDown()
    }

    override fun display(
        view: Overlay.IDisplayable,
        callback: AdvanceConsole.ViewEventCallback
    ) {
        val di = DisplayItem(view, callback)
        adapter?.addData(di)
        scrollDown()
    }

    override fun display(message: String, pipe: Pipe) {
        val di = DisplayItem(message, pipe)
        Logger.d("NotificationService", "display jzitem: " + di.pipe)
        adapter?.addData(di)
        scrollDown()
    }

    override fun input(string: String, callback: OnMessageDisplayedCallback?) {
        input(string, TypingOption(), callback)
    }

    override fun input(string: String, option: TypingOption, callback: OnMessageDisplayedCallback?) {
        Logger.d("BaseQuickAdapter", "input: $string")

        var pri: PRI? = PRI.parse(string)

        // If the string cannot be parsed, or its head is http or https, the whole string is
        // wrapped as the value of a PRI with head "admin.ss.type".
        if (pri == null || "http" == pri.head || "https" == pri.head) {
            pri = PRI("admin.ss.type", string)
        }


        // In IDE style 1, "a\nb" becomes two rows, "a" and "b", that share one AutoTypeTag. These
        // rows hold the raw lines rather than pri.toString(). The callback is then invoked here
        // right away.
        if (consoleIdeStyle == 1 && string.contains("\n")) {
            adapter?.addData(string.split("\n").map { DisplayItem(it, AutoTypeTag(callback, option)) })
            scrollDown()
            callback?.onMessageDisplayed()
        } else {
            val di = DisplayItem(
                pri.toString(),
                AutoTypeTag(callback, option)
            )
            adapter?.addData(di)
            scrollDown()
        }
    }

    override fun notify(pipe: Pipe) {
        adapter?.notifyPipe(pipe)
    }

    override fun onPause() {
        adapter?.pause()
    }

    override fun onResume() {
        adapter?.resume()
    }

    /**
     * Storing the style here as well as in the adapter makes later input calls use the new
     * line-splitting rule.
     */
    override fun reset(style: Int) {
        consoleIdeStyle = style
        adapter?.reset(style)
    }

    override fun scrollDown() {
        // Each call posts its own scroll 50 ms later. The list size is read when the scroll runs,
        // not when it is posted.
        handler.postDelayed({ scrollToLast(this@ConsoleDisplayView) }, 50)
    }

    override fun setTextColor(c: Int) {
        adapter?.setTextColor(c)
    }

    override fun setTextSize(size: Int) {
        adapter?.setTextSize(size)
    }

    override fun setTypeface(typeface: Typeface) {
        adapter?.setTypeface(typeface)
    }

    override fun changeNotificationStyle(style: Int) {

    }

    override fun stop() {

    }

    companion object {
        private fun scrollToLast(view: ConsoleDisplayView) {
            try {
                // With no adapter the size is taken as 1, so last is 0 and nothing scrolls; a
                // one-row list never scrolls either. Any exception, such as a null recyclerView,
                // is swallowed.
                val size: Int = if (view.adapter != null) view.adapter!!.data.size else 1
                val last = size - 1
                if (last > 0) {
                    view.recyclerView!!.scrollToPosition(last)
                }
            } catch (e: Exception) {

            }
        }

    }

    @SuppressLint("WrongConstant")
    internal fun expandStatusBar(context: Context) {
        try {
            // The status bar service and StatusBarManager.expandNotificationsPanel are reached by
            // reflection. A missing class or method, or a refused call, is printed and otherwise
            // ignored.
            val statusBarService: Any? = context.getSystemService("statusbar")
            val statusbarManager = Class.forName("android.app.StatusBarManager")
            val expand = statusbarManager.getMethod("expandNotificationsPanel")
            expand.invoke(statusBarService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
