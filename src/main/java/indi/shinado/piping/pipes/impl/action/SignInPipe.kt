/*
 * An action pipe whose run only starts the login screen from the pipe's context. It is listed
 * under the fixed name "sign in".
 */
package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.berris.accounts.LoginActivity

/** "sign in" opens the sign-in screen. */
class SignInPipe(id: Int) : SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        LoginActivity.start(context)
    }

    override fun getDisplayName() = "sign in"
}
