/*
 * Starts the still-image camera intent as a new task and reports nothing to the console.
 */
package indi.shinado.piping.pipes.impl.action.system

import android.content.Intent
import android.provider.MediaStore
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources

/** "camera" opens the camera app. */
class CameraPipe(id: Int) : SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        context.startActivity(Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_camera
}
