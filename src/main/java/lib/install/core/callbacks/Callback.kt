package lib.install.core.callbacks

import lib.logging.core.LogConfig

/** Told by Installer when this version of the app runs for the first time. */
open class Callback {

    /** @param previousVersion the version code that ran before, 0 on a new install */
    open fun onInstalled(previousVersion: Int, version: Int) {
        LogConfig.log("Installer", if (previousVersion == 0) "installed $version" else "updated $previousVersion -> $version")
    }
}
