package dubbing

import androidx.media3.datasource.DataSource
import app.cache.MediaCache

/**
 * Dubbing audio is read through one disk cache (100 MB, least recently used out first), so a line
 * heard again is not downloaded again.
 */
object DubbingCacheHolder {
    private const val CACHE_SIZE_BYTES = 100L * 1024 * 1024

    val DUBBING_CACHE_FACTORY: Lazy<DataSource.Factory> = lazy {
        MediaCache("dubbing_cache", CACHE_SIZE_BYTES).getCacheDataSourceFactory()
    }
}
