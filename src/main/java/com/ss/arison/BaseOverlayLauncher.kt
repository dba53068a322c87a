/*
 * Shows text and arbitrary views as floating windows stacked inside the launcher's window
 * placeholder layout. The text-display methods build a CodingTextView and pass it to
 * displayOverlay, which converts dp sizes to pixels and offsets each new window by how many
 * windows are already open. createPipeWindow then wraps the view in an inflated frame driven by a
 * console-style plugin. addWindowToPlaceholder adds that frame with a scale-in animation and
 * forwards focus changes, and the Pipe stored as the frame's tag lets getOverlayByPipe find the
 * content view again.
 */
package com.ss.arison

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.ScrollView

import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.views.OverlayRelativeLayout
import com.ss.berris.BaseAliasLauncher
import com.ss.common.Logger
import com.ss.views.CodingTextView

import androidx.customview.widget.ViewDragHelper

import java.util.HashMap

abstract class BaseOverlayLauncher : BaseAliasLauncher() {

    private val map = HashMap<String, View>()

    private fun dismissOverlayOnClose(overlay: Overlay, listener: AdvanceConsole.WindowEventCallback) {
        overlay.dismiss { listener.onDismiss() }
    }

    /**
     * Builds a typing text view on the window background colour and opens it through
     * displayOverlay before typing starts, so the text animates inside an already visible window.
     * The typing completion does nothing, so the window stays open until the user closes it.
     */
    private fun createTextOverlay(width: Int, height: Int, text: String, style: CodingTextView.Speed, callback: AdvanceConsole.WindowEventCallback): Overlay {
        val textView = CodingTextView(that, null)
        textView.setBackgroundColor(resources.getColor(ColorResourceIds.window_background_color))
        textView.setTextColor(getTextColor())
        textView.setTypeface(typeface)
        textView.textSize = 9f
        val overlay = displayOverlay(textView, null, width, height, object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(hasFocus: Boolean) {
            }

            override fun onViewClosed(): Boolean {
                return true
            }
        })

        textView.typeText(text, style) { }

        return overlay
    }

    /**
     * Opens a 300 by 400 dp window that types the text at the fastest speed and stays open after
     * typing ends.
     */
    override fun displayFileInWindowOverlay(string: String): Overlay {
        return createTextOverlay(300, 400, string, CodingTextView.Speed.FASTEST()) {
        }
    }

    /**
     * Unlike the other text windows, this one closes itself: once typing completes, the overlay is
     * dismissed and the listener is then notified.
     */
    override fun displayInstantStringInWindowOverlay(string: String, listener: AdvanceConsole.WindowEventCallback): Overlay {
        val textView = CodingTextView(that, null)
        textView.setTextColor(textColor)
        textView.setTypeface(typeface)
        textView.textSize = 9f
        val overlay = displayOverlay(textView, null, 200, 200, object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(hasFocus: Boolean) {
            }

            override fun onViewClosed(): Boolean {
                return true
            }
        })
        textView.typeText(string, CodingTextView.Speed.FASTEST()) { dismissWithListener(overlay, listener) }
        return overlay
    }

    /**
     * Sizes are taken in dp and converted to pixels only when positive, so zero or negative values
     * such as layout constants pass through unchanged.
     */
    override fun displayOverlay(view: View, pipe: Pipe?, width: Int, height: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        var width = width
        var height = height
        val max = 20
        val margin = indi.shinado.piping.utils.DisplayUtil.dip2px(that, max.toFloat()).toInt()
        if (width > 0) width = indi.shinado.piping.utils.DisplayUtil.dip2px(that, width.toFloat()).toInt()
        if (height > 0) height = indi.shinado.piping.utils.DisplayUtil.dip2px(that, height.toFloat()).toInt()
        val windowLayout = findViewById<View>(ViewIds.new_window_place_holder) as ViewGroup
        val size = windowLayout.childCount
        // Each new window is pushed down and right by one margin per open window. For example,
        // with two windows already open, top is 3 times the 20 dp margin, 60 dp in pixels, and is
        // used for both left and top so windows cascade diagonally.
        val top = (size + 1) * margin
        Logger.d("OverlayView", "windowLayout child: " + size)
        return createPipeWindow(view, pipe, width, height, top, top, callback)
    }

    /**
     * Scans every window frame in the placeholder and skips frames whose content container is
     * empty. It returns the first content child of the frame whose tag is a Pipe with the same id,
     * or null if none matches or the placeholder is absent.
     */
    override fun getOverlayByPipe(pipe: Pipe): View? {
        val windowLayout = findViewById<ViewGroup>(ViewIds.new_window_place_holder)
        if (windowLayout != null) {
            for (i in 0 until windowLayout.childCount) {
                val content = windowLayout.getChildAt(i).findViewById<ViewGroup>(ViewIds.content)
                if (content.childCount > 0) {
                    val child = content.getChildAt(0)
                    if ((windowLayout.getChildAt(i).tag as? Pipe)?.id == pipe.id) {
                        return child
                    }
                }
            }
        }
        return null
    }

    /**
     * The listener is called from the dismiss completion, so it runs after the overlay has been
     * dismissed.
     */
    private fun dismissWithListener(overlay: Overlay, listener: AdvanceConsole.WindowEventCallback) {
        overlay.dismiss { listener.onDismiss() }
    }

    /**
     * Needed because addView throws if the view still has a parent, for example when a window
     * frame is shown again.
     */
    private fun detachFromParent(view: View) {
        if (view.parent is ViewGroup)
            (view.parent as ViewGroup).removeView(view)
    }

    /**
     * Left and top are pixel margins inside the placeholder. The window itself is returned as the
     * Overlay handle.
     */
    protected fun addWindowToPlaceholder(window: OverlayRelativeLayout, width: Int, height: Int, left: Int, top: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        val windowLayout = findViewById<View>(ViewIds.new_window_place_holder) as ViewGroup

        val params = RelativeLayout.LayoutParams(width, height)
        params.leftMargin = left
        params.topMargin = top

        detachFromParent(window)
        windowLayout.addView(window, params)
        // Starts at zero scale and grows to full size over 200 ms, so every window pops in from
        // nothing.
        window.scaleX = 0f
        window.scaleY = 0f
        window.animate()
                .setDuration(200)
                .setInterpolator(DecelerateInterpolator())
                .scaleX(1f)
                .scaleY(1f)
                .start()

        window.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            callback?.onFocusChange(hasFocus)
        }

        return window
    }

    protected fun createPipeWindow(view: View, pipe: Pipe?, width: Int, height: Int, left: Int, top: Int, callback: AdvanceConsole.ViewEventCallback?): Overlay {
        val windowLayout = findViewById<View>(ViewIds.new_window_place_holder) as ViewGroup
        // Inflated without attaching to the placeholder, so the final layout params and position
        // come from addWindowToPlaceholder.
        val root = LayoutInflater.from(that).inflate(LayoutRes.layout_new_window, windowLayout, false) as OverlayRelativeLayout

        // The frame's look follows the configured console style, and the window title is the
        // pipe's display name or "untitled".
        val plugin = PluginFactory.createPlugin(configurations.consoleStyle)
        plugin.bindTerminal(object : PluginContext {
            override fun getName(): String {
                return if (pipe != null && pipe.displayName != null) pipe.displayName else "untitled"
            }

            override fun getConsole(): Console {
                return this@BaseOverlayLauncher
            }

            override fun getContext(): Context {
                return that
            }

            override fun onDestroy() {

            }
        }, root)
        plugin.setTitleColor(themeTextColor)

        // With a callback, the window is dismissed only if onViewClosed returns true, which lets
        // the caller veto closing. Without a callback, the close button always dismisses it.
        plugin.setConfigButton(DrawableResources.ic_close) {
            if (callback != null) {
                if (callback.onViewClosed()) {
                    root.dismiss { }
                }
            } else {
                root.dismiss { }
            }
        }

        // The plugin wraps the given view in its own chrome, and the result fills the whole frame.
        root.addView(plugin.attachView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)))

        plugin.revealContent { }

        // getOverlayByPipe relies on this tag to match windows to pipes. A null pipe leaves the
        // window untagged.
        root.setTag(pipe)
        ViewDragHelper.create(windowLayout, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return true
            }
        })
        return addWindowToPlaceholder(root, width, height, left, top, callback)
    }

    /**
     * The ScrollView is handed to displayOverlay before the text view is added, so long text
     * scrolls inside the 200 by 200 dp window while it types at normal speed.
     */
    override fun displayStringInWindowOverlay(s: String?): Overlay {
        val scrollView = ScrollView(that, null)
        scrollView.setBackgroundColor(resources.getColor(ColorResourceIds.window_background_color))

        val textView = CodingTextView(that, null)
        textView.setTextColor(textColor)
        textView.setTypeface(typeface)
        textView.textSize = 9f

        val overlay = displayOverlay(scrollView, null, 200, 200, object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(hasFocus: Boolean) {
            }

            override fun onViewClosed(): Boolean {
                return true
            }
        })

        textView.typeText(s, CodingTextView.Speed.NORMAL()) {}
        scrollView.addView(textView)
        return overlay
    }
}
