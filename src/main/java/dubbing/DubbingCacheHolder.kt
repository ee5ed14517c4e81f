package dubbing

import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.callelor.moment.common.BaseApplication
import java.io.File

/**
 * Dubbing audio is read through one disk cache (100 MB, least recently used out first), so a line
 * heard again is not downloaded again.
 */
object DubbingCacheHolder {
    private const val CACHE_SIZE_BYTES = 100L * 1024 * 1024

    val DUBBING_CACHE_FACTORY: Lazy<DataSource.Factory> = lazy {
        val context = BaseApplication.getContext()
        val cache = SimpleCache(
            File(context.cacheDir, "dubbing_cache"),
            LeastRecentlyUsedCacheEvictor(CACHE_SIZE_BYTES),
            StandaloneDatabaseProvider(context)
        )
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context, DefaultHttpDataSource.Factory()))
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
