package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe

/** "slock": the sleep lock; locks the screen after the seconds handed in ("30.slock"), or asks for them. */
class SLockPipe(id: Int) : LockPipe(id) {

    private fun lockIn(seconds: String?, callback: BasePipe.OutputCallback?) {
        val s = seconds?.trim()?.toLongOrNull()
        if (s == null) callback?.onOutput("slock: how many seconds?") else lock(s * 1000, callback)
    }

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        if (console?.waitForSingleLineInput({ lockIn(it, callback) }, false) != true) lockIn(null, callback)
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        lockIn(input, callback)
    }
}
