package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback

/** "replace old new" replaces every "old" in the text with "new" ("replace old" removes it). */
class ReplacePipe(id: Int) : TextPipe(id, "replace") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        val old = arg.substringBefore(' ')
        callback.onOutput(if (old.isEmpty()) input else input.replace(old, arg.substringAfter(' ', "")))
    }
}
