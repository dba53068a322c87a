/*
 * Action pipe that either opens a color-template picker through the host or prints the current
 * configurations, depending on which callback invoked it.
 */
package indi.shinado.piping.pipes.impl.action

import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.DrawableResources
import indi.shinado.piping.bridge.IConfigBridge

class ColorTemplatePipe(id: Int) : SimpleActionPipe(id) {
    override fun doExecute(pipe: Pipe?, callback: BasePipe.OutputCallback?) {
        // Only a call through the console's own callback opens the picker; any other caller gets
        // the configurations text instead.
        if (callback == consoleCallback) {
            // Copying the property to a local lets Kotlin smart-cast it to IConfigBridge.
            val context = context
            if (context is IConfigBridge) {
                context.selectColorTemplate("pipe")
            } else {
                callback!!.onOutput("Please update your app. ")
            }
        } else {
            callback!!.onOutput(configurations.toString())
        }
    }

    override fun resolveDefaultIcon(pipe: Pipe?): Int {
        return DrawableResources.ic_color_lens
    }

    override fun getDisplayName(): String = "colors"
}
