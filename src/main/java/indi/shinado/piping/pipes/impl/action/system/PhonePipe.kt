/*
 * Both the plain run and chained input end in dial. It starts the dial screen as a new task,
 * filled in only when a non-blank number is given.
 */
package indi.shinado.piping.pipes.impl.action.system

import android.content.Intent
import android.net.Uri
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/** "phone" opens the dialer; "123.phone" opens it with the number handed in. */
class PhonePipe(id: Int) : SimpleActionPipe(id) {

    private fun dial(number: String?) {
        val intent = Intent(Intent.ACTION_DIAL)
        // The number is trimmed and encoded after "tel:", so " 123 " becomes tel:123 and a "#" is
        // escaped rather than cutting the URI.
        if (!number.isNullOrBlank()) intent.data = Uri.parse("tel:" + Uri.encode(number.trim()))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) = dial(null)

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) = dial(input)

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_phone
}
