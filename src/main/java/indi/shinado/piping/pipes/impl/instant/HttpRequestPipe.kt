/*
 * Runs an HTTP request configured by the PRI parameters in the pipe's executable and shows the
 * outcome in window overlays. Each literal $s in the url, and for "post" also in the data body, is
 * replaced with the user's input. A waiting overlay appears first, and each callback dismisses it
 * before showing the response, an extracted field or an error. For "post", getResponseTarget pulls
 * one value out of the JSON response when a responseModel is given. Any other method value sends
 * no request and leaves the waiting overlay up.
 */
package indi.shinado.piping.pipes.impl.instant

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.HttpUtil
import com.ss.common.Logger
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class HttpRequestPipe : AbsInstantRunPipe(87) {

    // Walks the response along the single-key path described by the model
    private fun getResponseTarget(response: JSONObject, model: JSONObject): String {
        // At each level only the model's first key is followed, so any other keys in a model
        // object are ignored. A key missing from the response makes get throw.
        val key = model.keys().next()
 
        val value = response.get(key)
        if (value is JSONObject){
            val jsonObject = model.getJSONObject(key)
            return getResponseTarget(value, jsonObject)
        }
        else if(value is JSONArray){
            // For an array, the model entry holds an index and a data field. If data is an object,
            // the indexed element is walked further; otherwise that element is returned as a
            // string. For example, response {"a":{"b":["x","y"]}} with model
            // {"a":{"b":{"index":1,"data":0}}} yields "y".
            val jsonObject = model.getJSONObject(key)
            val index = jsonObject.getInt("index")
            val dataModel = jsonObject["data"]
            if (dataModel is JSONObject){
                val element = value.getJSONObject(index)
                return getResponseTarget(element, dataModel)
            }
            return value.getString(index)
        }
        // Any non-container value ends the walk and is returned as its text form.
        return value.toString()
    }

    override fun handleInstantRun(result: Pipe, input: String) {
        val pri = PRI.parse(result.executable)
        // String.replace substitutes every occurrence of the template placeholder.
        val url = pri.getParameter("url").replace("\$s", input)
        // Every callback below dismisses this overlay and opens its result overlay from the
        // dismiss callback.
        val overlay: Overlay = (console as AdvanceConsole).displayStringInWindowOverlay("Sending HTTP request....")
        val method = pri.getParameter("method")
        if (method == "get") {
            // This branch passes only the url string to HttpUtil.post and shows the raw response
            // without model extraction.
            HttpUtil.post(url, object : HttpUtil.OnSimpleStringResponse {
                override fun failed(s: String?) {
                    overlay.dismiss {
                        (console as AdvanceConsole).displayStringInWindowOverlay("Failed to get response. [reason] $s")
                    }
                }

                override fun onResponse(s: String?) {
                    overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay(s) }
                }
            })
        } else if (method == "post") {
            // The body template gets the same substitution and is sent with a UTF-8 JSON media
            // type.
            val data = pri.getParameter("data").replace("\$s", input)
            Logger.d("HttpRequest", "data -> $data")
            HttpUtil.post(
                    Request.Builder()
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data)).url(url).build(), object : HttpUtil.OnSimpleStringResponse {
                override fun failed(s: String?) {
                    overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay("Failed to get response. [reason] $s") }
                }

                override fun onResponse(s: String?) {
                    Logger.d("HttpRequest", "response -> $s")
                    if (s != null) {
                        // Text outside the outermost braces is dropped. If there is no {, start is
                        // -1, substring throws, and the catch reports a parse failure.
                        val start = s.indexOf("{")
                        val end = s.lastIndexOf("}")
                        try {
                            val obj = JSONObject(s.substring(start, end+1))
                            val model = pri.getParameter("responseModel")
                            // Without a responseModel, the full raw response is shown rather than
                            // the trimmed JSON.
                            if (model != null) {
                                Logger.d("HttpRequest", "model -> $model")
                                val target = getResponseTarget(obj, JSONObject(model))
                                overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay(target) }
                            } else {
                                overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay(s) }
                            }
                        } catch (e:Exception){
                            e.printStackTrace()
                            overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay("Parse Json failed: $s") }
                        }

                    }else{
                        overlay.dismiss { (console as AdvanceConsole).displayStringInWindowOverlay("Failed to get response") }
                    }
                }
            })
        }
    }
}
