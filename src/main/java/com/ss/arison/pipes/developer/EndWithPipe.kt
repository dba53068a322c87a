package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback

/** "endwith ab" keeps the lines that end with "ab". */
class EndWithPipe(id: Int) : TextPipe(id, "endwith") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        callback.onOutput(lines(input) { if (it.endsWith(arg)) it else null })
    }
}
