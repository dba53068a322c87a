/*
 * Builds the folder overlay and hands it to the console with fixed 240, 240 arguments. The text
 * colour is the console's own when it is a DeviceConsole, and white otherwise. The rows are every
 * pipe held by the alias pipe that the pipe manager returns. If any link in that chain is missing
 * or of another type, the overlay opens empty.
 */
package com.ss.arison.folder

import android.content.Context
import android.graphics.Color
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.manage.AliasPipe

/** Opens the folder window: the folder's (alias pipe's) items. */
object FolderOverlayDisplayer {

    @JvmStatic
    fun display(context: Context, pipe: Pipe, console: AdvanceConsole, callback: AdvanceConsole.ViewEventCallback) {
        val color = (console as? DeviceConsole)?.textColor ?: Color.WHITE
        val view = FolderOverlayView(context, color)
        val alias = (console as? Console)?.pipeManager?.getBasePipeById(PipeManager.ALIAS_ID) as? AliasPipe
        alias?.all?.forEach { view.addApp(it) }
        console.displayOverlay(view, pipe, 240, 240, callback)
    }
}
