package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback

/** "startwith ab" keeps the lines that start with "ab". */
class StartWithPipe(id: Int) : TextPipe(id, "startwith") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        callback.onOutput(lines(input) { if (it.startsWith(arg)) it else null })
    }
}
