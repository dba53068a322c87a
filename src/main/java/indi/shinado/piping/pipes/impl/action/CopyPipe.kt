package indi.shinado.piping.pipes.impl.action

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/**
 * The clipboard: "tom.copy" copies what the pipe before hands in (and hands it on); on its own, or at the
 * start of a chain, it gives what the clipboard holds.
 */
class CopyPipe(id: Int) : BasePipe(id) {

    private val clipboard get() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    private fun clip() = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""

    override fun execute(pipe: Pipe) {
        consoleCallback?.onOutput(clip())
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        clipboard.setPrimaryClip(ClipData.newPlainText("aris", input ?: ""))
        callback?.onOutput(input ?: "")
    }

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) {
        callback?.onOutput(clip())
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_clipboard
}
