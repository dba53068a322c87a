package indi.shinado.piping.console

import com.ss.aris.open.console.IConsoleHelper
import com.ss.aris.open.console.InputCallback
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.console.impl.IConsoleResult
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.PipeManager

/**
 * Between the input and the pipes: each change of the typed line is searched and the ranked results are
 * shown; Enter runs the best one (or the one tapped), with the console's output callback. A pipe picked by a
 * long press is connected: what is typed next is chained after it.
 */
class ConsoleHelper(private val console: DeviceConsole, private val pipeManager: PipeManager) : IConsoleHelper {

    private val result get() = console as IConsoleResult
    private val inputCallbacks = ArrayList<InputCallback>()
    private var userInputCallback: ((String) -> Unit)? = null
    private var blind = false
    private var input = ""
    private var results: List<Pipe> = emptyList()
    private var connected: Pipe? = null
    private var executing: Pipe? = null

    fun addInputCallback(callback: InputCallback?) {
        callback?.let { inputCallbacks.add(it) }
    }

    fun removeInputCallback(callback: InputCallback?) {
        inputCallbacks.remove(callback)
    }

    /** a key the user pressed; true if something waiting for a key took it (or input is blind) */
    fun onCharacterInput(character: String): Boolean {
        if (inputCallbacks.isEmpty()) return blind
        ArrayList(inputCallbacks).forEach { it.onInput(character) }
        return true
    }

    /** the typed line changed: search it and show what is found */
    fun onInputChanged(text: String) {
        input = text
        if (blind || userInputCallback != null) return
        val instruction = Instruction(text)
        val found = pipeManager.search(instruction)
        connected?.let { head ->
            val chain = head.previous.all.apply { add(head) }
            found.forEach { if (it.previous.get() == null) it.previous = Pipe.PreviousPipes(chain) }
        }
        results = found
        when {
            found.isNotEmpty() -> result.displayResult(found, instruction, 0)
            instruction.isEmpty -> pipeManager.start()
            else -> result.onNothing()
        }
    }

    /** the user pressed Enter on the line */
    fun onInputEnter(text: String) {
        userInputCallback?.let {
            userInputCallback = null
            it(text)
            return
        }
        if (blind) return
        input = text
        val pipe = results.firstOrNull()
        if (pipe == null && text.isNotBlank()) console.input("$text: command not found")
        onEnter(pipe)
    }

    /** runs the pipe and tells the console it ran */
    fun onEnter(pipe: Pipe?) {
        if (pipe != null) {
            executing = pipe
            pipe.setHasResult(false)
            pipeManager.execute(pipe, console.outputCallback)
            executing = null
        }
        val typed = input
        input = ""
        results = emptyList()
        connected = null
        result.onEnter(pipe, typed)
    }

    override fun execute(pipe: Pipe?) {
        onEnter(pipe)
    }

    /** shows the pipe as the one result, connected: what is typed next takes its output */
    fun displayPipe(pipe: Pipe) {
        connected = pipe
        results = listOf(pipe)
        result.displayResult(results, Instruction(""), 0)
    }

    fun displayResults(vararg pipes: Pipe) {
        executing?.setHasResult(true)
        results = pipes.toList()
        result.displayResult(results, Instruction(""), 0)
    }

    fun selectOnLongPress(pipe: Pipe?) {
        connected = pipe
    }

    fun blindMode() {
        blind = true
    }

    fun quitBlind() {
        blind = false
    }

    /** the next line entered goes to the callback instead of the pipes */
    fun waitForUserInput(callback: (String) -> Unit) {
        userInputCallback = callback
    }

    fun reset() {
        input = ""
        results = emptyList()
        connected = null
        userInputCallback = null
        blind = false
    }
}
