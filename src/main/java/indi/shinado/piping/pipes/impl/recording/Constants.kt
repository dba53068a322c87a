/*
 * Returns the recordings folder path inside the app's private files directory, ending in a slash,
 * and creates the folder if needed.
 */
package indi.shinado.piping.pipes.impl.recording

import android.content.Context
import java.io.File

object Constants {
    fun getRecordingPath(context: Context): String {
        val saveDir = context.filesDir.absolutePath + "/recordings/"
        val f = File(saveDir)
        if (!f.exists()) f.mkdir()
        return saveDir
    }
}
