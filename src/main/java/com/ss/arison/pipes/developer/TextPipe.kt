package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/**
 * A developer pipe: it works on the text handed along a chain. What follows its name in the typed segment
 * is its argument ("split ," splits at commas); what it makes goes to the next pipe, or to the console.
 */
abstract class TextPipe(id: Int, private val name: String) : BasePipe(id) {

    /** hands the output made from [input] (empty when the pipe starts the chain) and the typed [arg] */
    protected abstract fun transform(input: String, arg: String, callback: OutputCallback)

    override fun getDisplayName() = name

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_code

    override fun search(instruction: Instruction?): Pipe? {
        val typed = instruction?.input?.trim() ?: return null
        val index = match(name, typed.substringBefore(' '))
        if (index < 0) return null
        return getByValue(typed.substringAfter(' ', "").trim()).apply { keyIndex = index }
    }

    override fun execute(pipe: Pipe) = run(pipe, "", consoleCallback)

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) =
        run(pipe, input ?: "", callback)

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) = run(pipe, "", callback)

    private fun run(pipe: Pipe, input: String, callback: OutputCallback?) {
        val out = callback ?: consoleCallback ?: OutputCallback { }
        val arg = if (pipe.executable == name) "" else pipe.executable ?: ""
        try {
            transform(input, arg, out)
        } catch (e: Exception) {
            out.onOutput("$name: ${e.message}")
        }
    }

    /** each line of the text through [f], the lines it keeps (non-null) joined again */
    protected fun lines(input: String, f: (String) -> String?) = input.lines().mapNotNull(f).joinToString("\n")
}
