package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import org.json.JSONObject

/** "jget name" gives the value of "name" in the JSON object handed in. */
class JGetPipe(id: Int) : TextPipe(id, "jget") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        callback.onOutput(JSONObject(input).get(arg).toString())
    }
}
