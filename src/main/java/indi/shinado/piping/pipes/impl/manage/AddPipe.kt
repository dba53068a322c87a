package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import indi.shinado.piping.pipes.core.PipeManager

/** "gmail.add" puts the item before it into the folder (the items shown before anything is typed). */
open class AddPipe(id: Int) : BasePipe(id) {

    /** puts [item] in (or, for the remove pipe, takes it out of) the folder */
    protected open fun apply(manager: PipeManager, item: Pipe) = manager.addAlias(item)

    protected open val done = "added to the folder"

    override fun execute(pipe: Pipe) {
        consoleCallback?.onOutput("usage: [item].$displayName")
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        val item = previous?.get()
        val manager = console?.pipeManager as? PipeManager
        if (item == null || manager == null) return execute(pipe)
        apply(manager, item)
        callback?.onOutput("${item.displayName}: $done")
    }

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) = execute(pipe)

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_add
}
