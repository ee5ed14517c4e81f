package app.deeplink

import java.io.File

object FileUtils {
    /** Makes sure the directory exists and returns its path. */
    fun isMkdirs(path: String): String {
        File(path).mkdirs()
        return path
    }
}
