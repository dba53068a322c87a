package indi.shinado.piping.pipes.system

import com.ss.aris.open.pipes.entity.Pipe

/** an app was installed ([FLAG_ADDED]) or removed ([FLAG_REMOVED]) */
class AppInstallChangeEvent(val flag: Int, val app: Pipe) {
    companion object {
        const val FLAG_REMOVED = 1
        const val FLAG_ADDED = 2
    }
}
