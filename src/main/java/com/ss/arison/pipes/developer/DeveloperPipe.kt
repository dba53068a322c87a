/*
 * A pipe that opens the system developer settings screen. It ignores its input and argument and
 * hands nothing on.
 */
package com.ss.arison.pipes.developer

import com.ss.aris.open.pipes.BasePipe.OutputCallback
import android.content.Intent
import android.provider.Settings

/** "developer" opens the system's developer options. */
class DeveloperPipe(id: Int) : TextPipe(id, "developer") {

    override fun transform(input: String, arg: String, callback: OutputCallback) {
        // NEW_TASK is added because context here need not be an activity.
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
