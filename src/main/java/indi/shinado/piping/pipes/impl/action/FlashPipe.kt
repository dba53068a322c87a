/*
 * Finds the first camera that reports a flash unit, then flips a remembered on/off flag, sets the
 * torch to match and reports the new state.
 */
package indi.shinado.piping.pipes.impl.action

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/** "flash" turns the torch on, and off again the next time. */
class FlashPipe(id: Int) : SimpleActionPipe(id) {

    /**
     * Only this flag tracks the torch; it starts false, so the first run turns it on.
     */
    private var on = false

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val camera = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
        // With no flash camera, the flag is left unchanged.
        if (camera == null) {
            callback?.onOutput("flash: no flashlight")
            return
        }
        on = !on
        manager.setTorchMode(camera, on)
        callback?.onOutput(if (on) "flash: on" else "flash: off")
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_torch
}
