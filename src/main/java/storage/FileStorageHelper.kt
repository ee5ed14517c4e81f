package storage

import com.callelor.moment.common.BaseApplication
import java.io.File

/**
 * Paths of the app's own storage folders, by name: in the app's external files folder when
 * [external] is true and it is available, else in its internal files folder.
 */
object FileStorageHelper {

    @JvmStatic
    fun getStoragePath(name: String, external: Boolean): String {
        val context = BaseApplication.getInstance()
        val base = if (external) context.getExternalFilesDir(null) ?: context.filesDir else context.filesDir
        return File(base, name).absolutePath
    }
}
