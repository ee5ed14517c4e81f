package app.context

import android.content.Context
import coil3.ImageLoader
import coil3.disk.DiskCache
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import okhttp3.OkHttpClient
import app.tasks.DirectoryBinder

/**
 * Builds the coil image loaders, which fetch over OkHttp. All loaders share one client, and with
 * it one connection pool.
 */
object ImageLoaderFactory {

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    @JvmStatic
    fun createImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .components {
                add(OkHttpNetworkFetcherFactory(callFactory = { okHttpClient }))
            }
            .diskCache(ContextSupplier(context, 1) as () -> DiskCache?)
            .build()
    }

    /** An image loader of its own, as [createImageLoader] builds it. */
    @JvmStatic
    fun create(context: Context): ImageLoader = createImageLoader(context)

    /** The loaders' disk cache, in the app cache dir's image_cache folder. */
    @JvmStatic
    fun createDiskCache(context: Context): DiskCache {
        return DirectoryBinder.directory(DiskCache.Builder(), context.cacheDir.resolve("image_cache"))
            .build()
    }
}
