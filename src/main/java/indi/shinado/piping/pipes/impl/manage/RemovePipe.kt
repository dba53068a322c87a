package indi.shinado.piping.pipes.impl.manage

import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import indi.shinado.piping.pipes.core.PipeManager

/** "gmail.remove" takes the item before it out of the folder. */
class RemovePipe(id: Int) : AddPipe(id) {

    override fun apply(manager: PipeManager, item: Pipe) = manager.removeFromFolder(item)

    override val done = "removed from the folder"

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_clear
}
