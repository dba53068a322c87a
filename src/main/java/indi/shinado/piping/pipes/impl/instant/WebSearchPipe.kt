/*
 * Builds the page address by putting the typed text, URL-encoded as UTF-8, in place of $s in the
 * result's executable, then opens it. Any failure is written to the console.
 */
package indi.shinado.piping.pipes.impl.instant

import android.content.Intent
import android.net.Uri
import com.ss.aris.open.pipes.entity.Pipe
import java.net.URLEncoder

class WebSearchPipe : AbsInstantRunPipe(4) {

    override fun handleInstantRun(result: Pipe, input: String) {
        val url = result.executable.replace("\$s", URLEncoder.encode(input, "utf-8"))
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        catch (e: Exception){
            console.input(e.message)
        }
    }
}
