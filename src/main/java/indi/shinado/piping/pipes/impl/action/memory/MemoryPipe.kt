/*
 * Shows a memory overlay made of a line chart driven by ChartController, an auto-typed heading and
 * a terminal animation. onParamsEmpty builds the view, tints it from the theme color when the
 * console supports textures, starts the chart, and hands the view to the console as an overlay
 * whose closing destroys the chart controller. After the heading is typed, the terminal is started
 * with a MemoryCleanAction. That action arms a blinking button. A click on the button hides the
 * terminal and the button, types a cleaning message and asks the controller to clean, typing a
 * cleared message once the clean calls back.
 */
package indi.shinado.piping.pipes.impl.action.memory

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.text.TypingOption
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.OverlayPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import com.ss.arison.LayoutRes
import com.ss.arison.StringResourceIds
import com.ss.arison.ViewIds
import com.ss.arison.views.AutoTypeTextView
import com.ss.arison.chart.ChartController
import com.ss.berris.analytics.Analytics
import com.ss.views.TerminalWindowView
import lecho.lib.hellocharts.view.LineChartView

/**
 * memory usage
 */
class MemoryPipe(id: Int) : OverlayPipe(id) {

    override fun onParamsEmpty(rs: Pipe, callback: BasePipe.OutputCallback) {
        Analytics.logEvent(context, "memory", "display")

        val view = LayoutInflater.from(context).inflate(LayoutRes.layout_memory, null, false)
        val chartView = view.findViewById<LineChartView>(ViewIds.lineChartView)
        val presenter = ChartController(context, chartView)

        val delegate = console
        // Tinting happens only when the console implements ITextureAris; otherwise the view keeps
        // its layout background and the chart keeps its own color.
        if (delegate is ITextureAris) {
            val color = configurations.getTextColor(
                ITextureAris.ColorType.THEME,
                delegate.getDefaultTextColor(ITextureAris.ColorType.THEME)
            )
            // An alpha of 0x40 (64 of 255, about 25% opacity) keeps the tinted background faint
            // behind the chart.
            view.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0x40))

            presenter.color = color
        }

        val tv = view.findViewById<AutoTypeTextView>(ViewIds.memory_tv)
        // The terminal is started only from the end-of-typing callback, so it waits for the
        // heading to finish.
        tv.typeText(
            context.getString(StringResourceIds.memory_analysis),
            TypingOption(50, 1000, 100, 200)
        ) {
            val terminalView =
                view.findViewById<TerminalWindowView>(ViewIds.terminalConsoleView)
            terminalView.start(true, MemoryCleanAction(this, terminalView, view, tv, presenter))
        }

        // Chart setup and resume run right away, while the heading is still typing.
        presenter.setup()
        presenter.resume()

        (console as AdvanceConsole).displayOverlay(view, rs, 280, 200, object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                // Destroying the presenter here ties the chart's lifetime to the overlay; true is
                // returned to the console.
                presenter.destroy()
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }
        })
    }

    /**
     * Carries the overlay's views and chart controller to the terminal's callback; invoking it
     * only arms the blinking clean button, and the clean itself waits for a click.
     */
    private class MemoryCleanAction(private val pipe: MemoryPipe, private val terminalView: TerminalWindowView, private val rootView: View, private val textView: AutoTypeTextView, private val presenter: ChartController) : () -> Unit {
        override fun invoke() {
            startBlinkAnimation()
        }

        private fun startBlinkAnimation() {
            // Fades from 1 to 0 over 500 ms and reverses forever, so the button pulses in a
            // one-second cycle until the animation is cleared.
            val animation = AlphaAnimation(1.0f, 0.0f)
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 500
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE

            val clearView = rootView.findViewById<View>(ViewIds.bling)
            clearView.visibility = View.VISIBLE
            clearView.startAnimation(animation)
            // The listener stays attached, but the button is hidden at once by the handler, so a
            // second click is not expected.
            clearView.setOnClickListener {
                cleanMemory(pipe, terminalView, clearView, textView, presenter, it)
            }
        }

        private fun cleanMemory(pipe: MemoryPipe, terminalView: TerminalWindowView, clearView: View, textView: AutoTypeTextView, presenter: ChartController, view3: View) {
            Analytics.logEvent(pipe.context, "memory", "clean")
            // Hiding the terminal and stopping the blink leaves only the text view and the chart
            // visible during cleaning.
            terminalView.visibility = View.GONE
            clearView.clearAnimation()
            clearView.visibility = View.GONE

            textView.typeText(
                pipe.context.getString(StringResourceIds.memory_cleaning),
                TypingOption(50, 0, 100, 200)
            ) {
                onCleaningFinished()
            }

            //memory cleaning
            presenter.clean {
                showCleared(textView, pipe)
            }
        }

        private fun showCleared(textView: AutoTypeTextView, pipe: MemoryPipe) {
            textView.typeText(pipe.context.getString(StringResourceIds.memory_cleared), TypingOption(50, 0, 100, 200)) {
                onClearedFinished()
            }
        }

        private fun onCleaningFinished() {
        }

        private fun onClearedFinished() {
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return DrawableResources.ic_p_memory
    }

    override fun getDisplayName(): String = "memory"
}
