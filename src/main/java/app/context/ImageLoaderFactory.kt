package app.context

import android.content.Context
import coil3.ImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import okhttp3.OkHttpClient

/**
 * Builds the coil image loaders, which fetch over OkHttp. All loaders share one client, and with
 * it one connection pool.
 */
object ImageLoaderFactory {

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

    fun createImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context)
            .components {
                add(OkHttpNetworkFetcherFactory(callFactory = { okHttpClient }))
            }
            .build()
    }
}
