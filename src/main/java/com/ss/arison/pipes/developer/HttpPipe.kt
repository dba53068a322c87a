package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import com.ss.aris.open.util.HttpUtil

/**
 * "http host/path" GETs the url and hands on the response body. The url is the text handed in when nothing
 * is typed; "$s" in the typed url is replaced with the text handed in.
 */
class HttpPipe(id: Int) : TextPipe(id, "http") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        HttpUtil.post(urlOf(input, arg), object : HttpUtil.OnSimpleStringResponse {
            override fun failed(error: String?) = callback.onOutput("http: failed: $error")
            override fun onResponse(response: String?) = callback.onOutput(response ?: "")
        })
    }

    companion object {
        fun urlOf(input: String, arg: String): String {
            val url = (if (arg.isEmpty()) input else arg.replace("\$s", input)).trim()
            return if (url.contains("://")) url else "http://$url"
        }
    }
}
