package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/** "jparent name" gives the first JSON object, anywhere in the JSON handed in, that holds the key "name". */
class JParentPipe(id: Int) : TextPipe(id, "jparent") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        callback.onOutput(parentOf(JSONTokener(input).nextValue(), arg)?.toString() ?: "")
    }

    private fun parentOf(json: Any?, key: String): JSONObject? = when (json) {
        is JSONObject -> if (json.has(key)) json
        else json.keys().asSequence().mapNotNull { parentOf(json.get(it), key) }.firstOrNull()
        is JSONArray -> (0 until json.length()).asSequence().mapNotNull { parentOf(json.get(it), key) }.firstOrNull()
        else -> null
    }
}
