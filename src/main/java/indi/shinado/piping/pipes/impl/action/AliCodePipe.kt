/*
 * Action pipe with fixed id 85 that opens a payment-code screen by parsing a custom-scheme URI
 * into an Intent and starting it from the pipe's context.
 */
package indi.shinado.piping.pipes.impl.action

import android.content.Intent
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

class AliCodePipe : SimpleActionPipe(85) {
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        try {
            val browse = Intent.parseUri(
                "alipayqr://platformapi/startapp?saId=20000056",
                Intent.URI_INTENT_SCHEME
            )
            context.startActivity(browse)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onOutput(e.message)
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableResources.ic_p_qr_code
    }

    override fun getDisplayName(): String = "paycode"
}
