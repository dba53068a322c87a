/*
 * Each display builds a CodingView, colours it like the device console when there is one, opens it
 * as an overlay tied to the pipe, and types the code into it. Chained use returns the built-in
 * sample as text instead of showing it.
 */
package indi.shinado.piping.pipes.impl.action.coding

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import com.ss.arison.pipes.coding.CodingView

/** "coding" types code out in a window over the console: the text handed in, or a piece of its own. */
class CodingPipe(id: Int) : BasePipe(id) {

    private fun show(pipe: Pipe, code: String) {
        // Only an AdvanceConsole can show overlays, so with any other console nothing happens.
        val advance = console as? AdvanceConsole ?: return
        val view = CodingView(context, null)
        (console as? DeviceConsole)?.let { view.setTextColor(it.textColor) }
        advance.displayOverlay(view, pipe, 280, 320, object : AdvanceConsole.ViewEventCallback {
            // Returns true when the view is closed; focus changes are ignored.
            override fun onViewClosed() = true
            override fun onFocusChange(hasFocus: Boolean) {}
        })
        view.typeText(code, 30)
    }

    override fun execute(pipe: Pipe) = show(pipe, SAMPLE)

    /**
     * A null input shows an empty window, not the sample.
     */
    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) =
        show(pipe, input ?: "")

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) {
        callback?.onOutput(SAMPLE)
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_code

    companion object {
        private const val SAMPLE = "fun main() {\n    val pipes = console.pipeManager\n" +
                "    for (input in terminal.lines()) {\n        pipes.search(input).firstOrNull()?.startExecution()\n    }\n}\n"
    }
}
