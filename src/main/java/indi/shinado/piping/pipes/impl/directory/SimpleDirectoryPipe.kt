/*
 * Action pipe listed as "sdcard" whose result always points at /storage/emulated/0. Executing it
 * hands that path, through FileCache, to the console for display as a file.
 */
package indi.shinado.piping.pipes.impl.directory

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.FileCache
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

class SimpleDirectoryPipe(id: Int): SimpleActionPipe(id) {

    /**
     * The console must be an AdvanceConsole, or the cast throws; the callback is never invoked.
     */
    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback) {
        (console as AdvanceConsole).displayFile(FileCache.fromPath(rs.executable))
    }

    override fun getResult(): Pipe {
        // Takes the base result and only overrides its executable path.
        return super.getResult().apply {
            executable = "/storage/emulated/0"
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        return DrawableResources.ic_p_directory
    }

    override fun getDisplayName(): String {
        return "sdcard"
    }
}
