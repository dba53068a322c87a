package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import indi.shinado.piping.account.UserManager

/** "sign out" forgets the signed-in user on this device (loaded only while someone is signed in). */
class SignOutPipe(id: Int) : SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        UserManager(context).logout()
        callback?.onOutput("signed out")
    }

    override fun getDisplayName() = "sign out"
}
