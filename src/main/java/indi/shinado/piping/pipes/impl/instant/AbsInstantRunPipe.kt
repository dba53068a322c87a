/*
 * Base for pipes that act on input as it arrives: acceptInput forwards the text to
 * handleInstantRun, and doExecute does nothing.
 */
package indi.shinado.piping.pipes.impl.instant

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.GhostActionPipe
import com.ss.aris.open.pipes.entity.Pipe

abstract class AbsInstantRunPipe(id: Int) : GhostActionPipe(id) {

    override fun acceptInput(pipe: Pipe?, s: String?, pipes: Pipe.PreviousPipes?, callback: BasePipe.OutputCallback?) {
        // Input is dropped if either the pipe or the text is null; the callback is not used.
        if (s != null && pipe != null) handleInstantRun(pipe, s)
    }

    override fun doExecute(rs: Pipe?, callback: BasePipe.OutputCallback?) {
    }

    abstract fun handleInstantRun(rs: Pipe, input: String)
}
