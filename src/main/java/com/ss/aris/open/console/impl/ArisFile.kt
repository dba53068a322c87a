/*
 * Orders files newest first by modification time in whole seconds, treating a missing file as
 * modified now.
 */
package com.ss.aris.open.console.impl

import java.io.File

class ArisFile(val file: File?, val label: String) : Comparable<ArisFile> {

    override fun compareTo(other: ArisFile): Int {
        return (other.file?.lastModified()?.div(1000) ?: (System.currentTimeMillis() / 1000)).toInt() -
            (file?.lastModified()?.div(1000) ?: (System.currentTimeMillis() / 1000)).toInt()
    }
}
