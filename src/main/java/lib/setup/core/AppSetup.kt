package lib.setup.core

import android.app.Application
import android.os.Build
import android.webkit.WebView
import lib.logging.core.LogConfig

/** The set-up every process of the app needs before anything else runs. */
object AppSetup {

    /** A WebView data directory may serve one process only: the app's other processes get their own. */
    @JvmStatic
    fun init(application: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val process = Application.getProcessName()
            if (process != null && process != application.packageName) {
                WebView.setDataDirectorySuffix(process.substringAfterLast(':'))
            }
            LogConfig.log("AppSetup", "process $process")
        }
    }
}
