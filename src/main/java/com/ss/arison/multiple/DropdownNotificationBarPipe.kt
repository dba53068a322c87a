/*
 * A pipe that opens the notification panel by calling expandNotificationsPanel through reflection
 * on the "statusbar" system service.
 */
package com.ss.arison.multiple

import android.annotation.SuppressLint
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe

/** "notification" pulls the notification bar down (needs EXPAND_STATUS_BAR). */
class DropdownNotificationBarPipe(id: Int) : SimpleActionPipe(id) {

    @SuppressLint("WrongConstant")
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // Any failure, from a missing service or method to a refused call, lands in the catch and
        // prints a message instead.
        try {
            val service = context.getSystemService("statusbar")
            service.javaClass.getMethod("expandNotificationsPanel").invoke(service)
        } catch (e: Exception) {
            callback?.onOutput("notification: cannot open the notification bar")
        }
    }

    override fun getDisplayName() = "notification"
}
