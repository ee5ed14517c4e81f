package cache

import com.callelor.moment.common.BaseApplication
import java.io.File

/**
 * Keeps image bytes in the app's cache folder under a name; an ImageData of TYPE_CACHE carries
 * that file's path, whose last part is the name.
 */
object CacheWriter {

    private fun cacheFile(name: String): File = File(BaseApplication.getInstance().cacheDir, File(name).name)

    @JvmStatic
    fun writeCache(name: String, data: ByteArray) {
        cacheFile(name).writeBytes(data)
    }

    /** The bytes kept under [name], or null when there are none. */
    @JvmStatic
    fun readBytes(name: String): ByteArray? = cacheFile(name).takeIf { it.isFile }?.readBytes()
}
