package indi.shinado.piping.pipes.impl.action

import android.os.Environment
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import java.io.File

/** "ls" lists the files of the shared storage, or of the folder whose path is handed in, one a line, folders with a "/". */
class LsPipe(id: Int) : BasePipe(id) {

    private fun list(path: String?): String {
        val dir = if (path.isNullOrBlank()) Environment.getExternalStorageDirectory() else File(path.trim())
        val files = dir.listFiles() ?: return "ls: cannot open ${dir.path}"
        return files.sortedBy { it.name.lowercase() }.joinToString("\n") { if (it.isDirectory) it.name + "/" else it.name }
    }

    override fun execute(pipe: Pipe) {
        consoleCallback?.onOutput(list(null))
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        callback?.onOutput(list(input))
    }

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) {
        callback?.onOutput(list(null))
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_directory
}
