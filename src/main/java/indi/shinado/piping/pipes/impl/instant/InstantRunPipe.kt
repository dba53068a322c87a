package indi.shinado.piping.pipes.impl.instant

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.aris.open.pipes.pri.PRI
import indi.shinado.piping.pipes.core.PipeManager

/**
 * The instant runs offered for any typed text ("Search 'x' on Google"), after the other results:
 * picking one runs its pipe url with the text as input. [refresh] reads them again from the device.
 */
class InstantRunPipe : SimpleActionPipe(5) {

    private var entities: List<InstantEntity> = emptyList()

    override fun onCreate() {
        refresh()
    }

    override fun refresh() {
        entities = InstantRunFactory.getAll().filter { it.selected }
    }

    override fun find(instruction: Instruction?): Collection<Pipe> {
        if (instruction == null || instruction.isEmpty) return emptyList()
        return entities.map {
            val script = PRI.parse(it.exe).addParameter(ScriptExecutor.KEY_INPUT, instruction.body).toString()
            Pipe(id, it.displayName.replace("\$s", instruction.body), script).apply {
                basePipe = this@InstantRunPipe
                keyIndex = Int.MAX_VALUE - 1
            }
        }
    }

    override fun doExecute(pipe: Pipe, callback: BasePipe.OutputCallback?) {
        ScriptExecutor.executeScript(console.pipeManager as PipeManager, pipe.executable, callback)
    }
}
