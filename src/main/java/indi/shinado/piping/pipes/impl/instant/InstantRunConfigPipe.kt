/*
 * Offers a "Find out more" result with a search icon for any non-empty instruction. Executing it
 * asks the hosting context to open the INSTANT_RUN configuration.
 */
package indi.shinado.piping.pipes.impl.instant

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import indi.shinado.piping.bridge.IConfigBridge

class InstantRunConfigPipe : SimpleActionPipe(6) {

    /**
     * The context must implement IConfigBridge, or this cast throws. No output is sent through the
     * callback.
     */
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        (context as IConfigBridge).config(IConfigBridge.INSTANT_RUN)
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableResources.ic_search
    }

    override fun getDisplayName(): String {
        return "Find out more"
    }

    override fun search(instruction: Instruction?): Pipe? {
        // A null or empty instruction gives no result; otherwise the default pipe is returned with
        // keyIndex set to the largest Int.
        return if (instruction == null || instruction.isEmpty) null else defaultPipe.apply {
            keyIndex = Int.MAX_VALUE
        }
    }
}
