/*
 * Stores a file's name, path, parent path, modification time and directory flag as an
 * ActiveAndroid row in the FileCache table, built from a File or a path through the companion
 * helpers.
 */
package com.ss.aris.open.console.impl

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import java.io.File

@Table(name = "FileCache")
class FileCache : Model, Comparable<FileCache> {
    @Column(name = "cName")
    var name: String = ""

    @Column(name = "cPath")
    var path: String = ""

    @Column(name = "cParent")
    var parent: String = ""

    @Column(name = "cLastModified")
    var lastModified: Long = 0L

    @Column(name = "cIsDirectory")
    var isDirectory: Boolean = false

    constructor()
    constructor(name: String) { this.name = name }
    constructor(name: String, path: String, parent: String, lastModified: Long, isDirectory: Boolean) {
        this.name = name
        this.path = path
        this.parent = parent
        this.lastModified = lastModified
        this.isDirectory = isDirectory
    }

    override fun compareTo(other: FileCache): Int {
        // Sorts newest first by whole seconds, then by path; for example, 5500 and 5900 ms both
        // give 5 seconds, so the path decides.
        return compareValuesBy(this, other, { -(it.lastModified / 1000) }, { it.path })
    }

    companion object {
        fun fromFile(it: File): FileCache {
            // A file without a parent file gets an empty parent string; values are read once here,
            // so later changes to the file are not reflected.
            return FileCache(
                name = it.name,
                path = it.path,
                parent = it.parentFile?.path ?: "",
                lastModified = it.lastModified(),
                isDirectory = it.isDirectory
            )
        }

        fun fromPath(path: String): FileCache {
            return fromFile(File(path))
        }
    }
}
