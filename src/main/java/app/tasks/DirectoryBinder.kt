/*
 * Wraps a Coil disk-cache builder call so that a java.io.File can be set as its directory,
 * converting it to an Okio path first.
 */
package app.tasks

import coil3.disk.DiskCache
import java.io.File
import okio.Path.Companion.toOkioPath

abstract class DirectoryBinder {
    companion object {
        @JvmStatic
        fun directory(target: DiskCache.Builder, file: File): DiskCache.Builder {
            return target.directory(file.toOkioPath())
        }
    }
}
