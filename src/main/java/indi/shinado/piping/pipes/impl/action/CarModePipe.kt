/*
 * Action pipe that logs an analytics event and then switches the hosting screen to landscape
 * orientation; the output callback is not used.
 */
package indi.shinado.piping.pipes.impl.action

import android.app.Activity
import android.content.pm.ActivityInfo
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import com.ss.berris.analytics.Analytics

class CarModePipe(id: Int): SimpleActionPipe(id) {

    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // Requires the pipe's context to be an Activity, because the orientation is set on it
        // directly through a cast.
        Analytics.logEvent(context, "landscape", "carmode")
        (context as Activity).requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableResources.ic_car_mode
    }

    override fun getDisplayName(): String = "car mode"
}
