package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import com.ss.aris.open.util.HttpUtil
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/** "submit host/path" POSTs the text handed in to the url (as JSON when it is JSON) and hands on the response. */
class SubmitPipe(id: Int) : TextPipe(id, "submit") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        val json = input.trim().let { it.startsWith("{") || it.startsWith("[") }
        val type = MediaType.parse(if (json) "application/json; charset=utf-8" else "text/plain; charset=utf-8")
        val request = Request.Builder().url(HttpPipe.urlOf("", arg)).post(RequestBody.create(type, input)).build()
        HttpUtil.post(request, object : HttpUtil.OnSimpleStringResponse {
            override fun failed(error: String?) = callback.onOutput("submit: failed: $error")
            override fun onResponse(response: String?) = callback.onOutput(response ?: "")
        })
    }
}
