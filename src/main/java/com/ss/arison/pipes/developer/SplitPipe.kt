package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback

/** "split ;" puts each part of the text between semicolons on its own line; commas when nothing is typed. */
class SplitPipe(id: Int) : TextPipe(id, "split") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        callback.onOutput(input.split(arg.ifEmpty { "," }).joinToString("\n"))
    }
}
