package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback

/** "substring 2 5" keeps characters 2 to 5 (exclusive) of each line; "substring 2" drops the first two. */
class SubStringPipe(id: Int) : TextPipe(id, "substring") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        val bounds = arg.split(' ').filter { it.isNotEmpty() }.map { it.toInt() }
        callback.onOutput(lines(input) { line ->
            val start = bounds.getOrElse(0) { 0 }.coerceIn(0, line.length)
            val end = bounds.getOrElse(1) { line.length }.coerceIn(start, line.length)
            line.substring(start, end)
        })
    }
}
