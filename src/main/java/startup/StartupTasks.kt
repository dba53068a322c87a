/*
 * Writes one start-up log line with the package name and AppConfig's build tag and channel, then
 * sets AppConfig.initialized to true.
 */
package startup

import android.app.Application
import com.ss.berris.impl.AppConfig
import lib.logging.core.LogConfig

/** The main process's start-up work. */
object StartupTasks {

    @JvmStatic
    fun run(application: Application) {
        LogConfig.log("Startup", "${application.packageName} ${AppConfig.getBuildTag()} on ${AppConfig.getChannel()}")
        AppConfig.initialized = true
    }
}
