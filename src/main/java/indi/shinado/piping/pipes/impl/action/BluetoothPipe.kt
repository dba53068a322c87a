/*
 * Each run checks the adapter, then reports it missing, opens the Bluetooth settings, or flips the
 * adapter's state and reports the new one.
 */
package indi.shinado.piping.pipes.impl.action

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/** "bluetooth" turns Bluetooth on or off; where apps may no longer do that (Android 13), it opens its settings. */
class BluetoothPipe(id: Int) : SimpleActionPipe(id) {

    @Suppress("DEPRECATION", "MissingPermission")
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The version check comes before the state check, so on Android 13 and later the adapter
        // is never switched here; only the settings open.
        when {
            adapter == null -> callback?.onOutput("bluetooth: not on this device")
            // NEW_TASK lets the start work even when the context is not an activity.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            adapter.isEnabled -> {
                adapter.disable()
                callback?.onOutput("bluetooth: off")
            }
            else -> {
                adapter.enable()
                callback?.onOutput("bluetooth: on")
            }
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_bluetooth
}
