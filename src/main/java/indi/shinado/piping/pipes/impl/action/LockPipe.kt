package indi.shinado.piping.pipes.impl.action

import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/**
 * "lock" turns the screen off and locks it. The launcher must be a device admin for that: the first time
 * it asks the user to make it one.
 */
open class LockPipe(id: Int) : SimpleActionPipe(id) {

    /** the launcher's device-admin receiver (it may only lock the screen) */
    class Admin : DeviceAdminReceiver()

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        lock(0L, callback)
    }

    /** locks now, or after [delay] ms */
    protected fun lock(delay: Long, callback: BasePipe.OutputCallback?) {
        val dpm = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        val admin = ComponentName(context, Admin::class.java)
        if (!dpm.isAdminActive(admin)) {
            context.startActivity(Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin))
            callback?.onOutput("${displayName}: allow the launcher to lock the screen, then try again")
            return
        }
        if (delay <= 0) dpm.lockNow()
        else {
            callback?.onOutput("${displayName}: locking in ${delay / 1000}s")
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({ dpm.lockNow() }, delay)
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_lock
}
