/*
 * Warms the shared Coil image cache with a tab image at its on-screen size so it is ready when
 * shown; any failure is logged and swallowed.
 */
package app.main

import logging.AppLogger
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.size.Size
import coil3.size.SizeResolver
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.common.upload.useOSSResize
import com.callelor.moment.home.page.main.viewmodel.TabImageSource

class TabImagePreloadTask(private val source: TabImageSource) {
    suspend fun run() {
        try {
            val context = BaseApplication.Companion.getInstance()
            // 28 dp converted to pixels, e.g. density 3.0 gives 84, used both for useOSSResize and
            // for the request size.
            val sizePx = (28 * context.getResources().displayMetrics.density).toInt()
            // Only sources whose type is "network" yield request data; any other type leaves the
            // data null.
            val data = if (source.type == "network") {
                useOSSResize(source.value.toDownloadUrl(), sizePx, sizePx)
            } else {
                null
            }
            val request = ImageRequest.Builder(context)
                .data(data)
                .size(SizeResolver(Size(sizePx, sizePx)))
                .build()
            // enqueue does not wait for the load, so the log below records that the request was
            // queued, not that it finished.
            SingletonImageLoader.get(context).enqueue(request)
            AppLogger.info("MainViewModel", "Preloaded tabImage: $source")
        } catch (e: Exception) {
            AppLogger.info("MainViewModel", "Failed to preload tabImage: ${e.message}")
        }
    }
}
