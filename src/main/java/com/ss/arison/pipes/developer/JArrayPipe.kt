package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import org.json.JSONArray

/** "jarray" puts each element of the JSON array handed in on its own line; "jarray 2" gives the third one. */
class JArrayPipe(id: Int) : TextPipe(id, "jarray") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        val array = JSONArray(input)
        callback.onOutput(if (arg.isEmpty()) (0 until array.length()).joinToString("\n") { array.get(it).toString() }
        else array.get(arg.toInt()).toString())
    }
}
