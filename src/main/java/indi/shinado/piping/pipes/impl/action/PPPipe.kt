/*
 * Action pipe with fixed id 99 that calls testPPP on the console when the console implements IPPP,
 * and otherwise does nothing.
 */
package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

class PPPipe : SimpleActionPipe(99) {

    override fun doExecute(inputPipe: Pipe?, callback: BasePipe.OutputCallback?) {
        val delegate = console
        if (delegate is IPPP) {
            delegate.testPPP()
        }
    }

    override fun getDisplayName(): String = "ppp"
}
