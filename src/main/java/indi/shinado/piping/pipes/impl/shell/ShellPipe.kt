/*
 * Runs text as a command in "sh -c" on a new thread and posts everything it printed, stdout and
 * stderr merged, back through the callback on the main thread. A command can come from what is
 * typed after the pipe's name, from the item's executable, from text handed in, or from one line
 * asked for when none is given.
 */
package indi.shinado.piping.pipes.impl.shell

import android.os.Handler
import android.os.Looper
import com.ss.aris.open.console.SingleLineInputCallback
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe

/**
 * "shell ls /sdcard" runs the command in the device's shell and gives what it prints; "tom.shell" runs the
 * text handed in; "shell" on its own asks for a command.
 */
class ShellPipe(id: Int) : BasePipe(id) {

    private val main = Handler(Looper.getMainLooper())

    override fun search(instruction: Instruction?): Pipe? {
        val typed = instruction?.input?.trim() ?: return null
        // Only the first typed word is matched against the name; a negative index means no match.
        val index = match(displayName, typed.substringBefore(' '))
        if (index < 0) return null
        val command = typed.substringAfter(' ', "").trim()
        return (if (command.isEmpty()) defaultPipe else getByValue(command)).apply { keyIndex = index }
    }

    /**
     * An executable equal to the display name stands for no command.
     */
    private fun commandOf(pipe: Pipe) = pipe.executable.takeIf { it != displayName } ?: ""

    private fun run(command: String, callback: OutputCallback?) {
        if (command.isBlank() || callback == null) return
        // The read blocks until the process closes its output, so it stays off the main thread;
        // blank commands or a missing callback start nothing.
        Thread {
            val out = try {
                val process = ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start()
                val text = process.inputStream.bufferedReader().readText()
                process.waitFor()
                text.trimEnd()
            } catch (e: Exception) {
                "shell: ${e.message}"
            }
            main.post { callback.onOutput(out) }
        }.start()
    }

    override fun execute(pipe: Pipe) {
        val command = commandOf(pipe)
        if (command.isNotEmpty()) run(command, consoleCallback)
        else console?.waitForSingleLineInput(SingleLineInputCallback { run(it, consoleCallback) }, false)
    }

    /**
     * "$s" in a stored command takes the input, so "echo $s" with "hi" runs "echo hi"; with no
     * stored command the input itself runs.
     */
    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) =
        run(commandOf(pipe).ifEmpty { input ?: "" }.replace("\$s", input ?: ""), callback)

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) = run(commandOf(pipe), callback)
}
