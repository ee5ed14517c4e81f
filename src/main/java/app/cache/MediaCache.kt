/*
 * Keeps one media3 SimpleCache, stored in a subfolder of the application cache directory and
 * trimmed least-recently-used down to maxCacheBytes, plus a CacheDataSource.Factory that serves
 * reads from that cache and fetches misses over HTTP while writing them back. Both are created
 * lazily on first access, and building the factory calls getCache, so it creates the cache first
 * if needed. isCached answers whether a byte range of a URL is already held, reading the length
 * from cache metadata when none is given.
 */
package app.cache

import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.callelor.moment.common.BaseApplication
import java.io.File

@UnstableApi
open class MediaCache(
    private val cacheDir: String,
    private val maxCacheBytes: Long
) {

    // [cache]
    private fun buildCache(): SimpleCache {
        val application = BaseApplication.getInstance()
        // SimpleCache locks its folder, so a second MediaCache on the same cacheDir in one process
        // fails when its cache is first built.
        return SimpleCache(
            File(application.cacheDir, cacheDir),
            LeastRecentlyUsedCacheEvictor(maxCacheBytes),
            StandaloneDatabaseProvider(application)
        )
    }

    // [cacheDataSourceFactory]
    private fun buildCacheDataSourceFactory(): CacheDataSource.Factory {
        // Reads and writes share one cache; with FLAG_IGNORE_CACHE_ON_ERROR, a cache read error
        // sends the request to the HTTP source instead of failing it.
        return CacheDataSource.Factory()
            .setCache(getCache())
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(getCache()))
            .setFlags(
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR
            )
    }

    // [cache]
    private @get:JvmName("cacheValue") val cache: SimpleCache by lazy(CacheInitializer(this, 0) as () -> SimpleCache)

    // [cacheDataSourceFactory]
    private @get:JvmName("cacheDataSourceFactoryValue") val cacheDataSourceFactory: CacheDataSource.Factory by lazy(CacheInitializer(this, 1) as () -> CacheDataSource.Factory)

    //<editor-fold desc="Getter">
    // [cache]
    private fun getCache(): SimpleCache {
        return cache
    }

    // [cacheDataSourceFactory]
    fun getCacheDataSourceFactory(): CacheDataSource.Factory {
        return cacheDataSourceFactory
    }
    //</editor-fold>

    //<editor-fold desc="Function">
    // [isCached]
    @JvmOverloads
    fun isCached(
        url: String,
        position: Long = 0,
        length: Long = -1L
    ): Boolean {
        var realLength = length
        // 未指定长度时，从缓存元数据中读取内容长度
        if (length <= 0L) {
            val contentMetadata: ContentMetadata = getCache().getContentMetadata(url)
            // An unrecorded length gives -1, so a URL that was never fetched returns false below.
            realLength = ContentMetadata.getContentLength(contentMetadata)

            if (realLength <= 0L) return false
        }
        return getCache().isCached(url, position, realLength)
    }
    //</editor-fold>

    companion object {
        /** The body of [cache]'s lazy initialiser (CacheInitializer mode 0). */
        @JvmStatic
        fun getCache(owner: MediaCache): SimpleCache = owner.buildCache()

        /** The body of [cacheDataSourceFactory]'s lazy initialiser (CacheInitializer mode 1). */
        @JvmStatic
        fun getCacheDataSourceFactory(owner: MediaCache): CacheDataSource.Factory = owner.buildCacheDataSourceFactory()
    }
}
