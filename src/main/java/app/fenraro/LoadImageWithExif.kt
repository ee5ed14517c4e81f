/*
 * Loads an image through Coil and returns it as a software ARGB_8888 bitmap together with the
 * undecoded file bytes, which keep the EXIF data. The bytes are first read from Coil's disk cache
 * snapshot for the request's cache key. If that yields nothing and decoding succeeded, the URL is
 * fetched again with OkHttp. A failure in the cache or network step only leaves the bytes null. A
 * load error, or an exception elsewhere, returns (null, null).
 */
package app.fenraro

import android.graphics.Bitmap
import coil3.BitmapImage
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import logging.AppLogger
import okio.buffer
import okio.use

internal suspend fun loadImageWithExif(
    context: android.content.Context,
    imageUrl: String
): Pair<Bitmap?, ByteArray?> {
    return try {
        // A fresh loader is made per call and shut down at the end of both the error and success
        // branches.
        val imageLoader = ImageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .allowHardware(false)  // 需要软件Bitmap
            .build()
        val result = imageLoader.execute(request)
        when (result) {
            is ErrorResult -> {
                AppLogger.e("FenraRoUtil", "Coil加载图片失败: $imageUrl - ${result.throwable?.message}")
                imageLoader.shutdown()
                Pair(null, null)
            }
            is SuccessResult -> {
                // 将Image转换为Bitmap
                val image = (result.image as BitmapImage?)?.bitmap
                // The decoded bitmap is copied onto a new ARGB_8888 bitmap through a canvas and
                // Coil's bitmap is then recycled. A missing or already recycled source gives a
                // null bitmap.
                val bitmap = if (image != null) {
                    if (!image.isRecycled) {
                        val bmp = android.graphics.Bitmap.createBitmap(
                            image.width,
                            image.height,
                            android.graphics.Bitmap.Config.ARGB_8888
                        )
                        val canvas = android.graphics.Canvas(bmp)
                        canvas.drawBitmap(image, 0f, 0f, null)
                        image.recycle()
                        bmp
                    } else {
                        null
                    }
                } else {
                    null
                }


                // 从磁盘缓存获取原始字节数据
                var originalBytes: ByteArray? = null
                try {
                    val diskCache = imageLoader.diskCache
                    val diskCacheKey = result.diskCacheKey

                    // If either the cache or the key is null, the bytes stay null and the network
                    // fallback below may run.
                    if (diskCache != null && diskCacheKey != null) {
                        // 直接打开快照，读取全部内容
                        diskCache.openSnapshot(diskCacheKey)?.use { snapshot ->
                            val fileSystem = diskCache.fileSystem
                            // The whole cached file is read through the cache's own Okio file
                            // system; the inner use closes the source and the outer use closes the
                            // snapshot.
                            val imageData = fileSystem.source(snapshot.data).buffer()
                            originalBytes = imageData.use { it.readByteArray() }

                            AppLogger.d("FenraRoUtil", "从磁盘缓存获取原始字节数据成功: ${originalBytes?.size ?: 0} bytes")
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.w("FenraRoUtil", "从磁盘缓存读取原始数据失败: ${e.message}")
                }
                
                // 如果磁盘缓存没有，尝试使用网络请求获取
                if (originalBytes == null && bitmap != null) {
                    try {
                        // 使用OkHttp直接获取原始数据
                        AppLogger.d("FenraRoUtil", "磁盘缓存无EXIF数据，使用网络请求兜底")
                        val okHttpClient = okhttp3.OkHttpClient()
                        val request = okhttp3.Request.Builder().url(imageUrl).build()
                        // This is a blocking call on whatever thread the calling coroutine runs
                        // on.
                        val response = okHttpClient.newCall(request).execute()
                        try {
                            if (response.isSuccessful) {
                                // A non-2xx response leaves the bytes null; the response is closed
                                // in finally either way.
                                originalBytes = response.body?.bytes()
                                AppLogger.d("FenraRoUtil", "网络请求获取EXIF数据成功: ${originalBytes?.size ?: 0} bytes")
                            }
                        } finally {
                            response.close()
                        }
                    } catch (e: Exception) {
                        AppLogger.w("FenraRoUtil", "网络请求获取EXIF数据失败: ${e.message}")
                    }
                }
                
                // 日志记录EXIF数据信息
                if (originalBytes != null) {
                    AppLogger.d("FenraRoUtil", "原始图片EXIF数据: 已获取${originalBytes.size}字节")
                } else {
                    AppLogger.d("FenraRoUtil", "原始图片EXIF数据: 未获取")
                }
                
                // 释放ImageLoader
                imageLoader.shutdown()

                Pair(bitmap, originalBytes)
            }
        }
    } catch (e: Exception) {
        // This also catches a ClassCastException from the BitmapImage cast when Coil returns
        // another image type.
        AppLogger.e("FenraRoUtil", "下载图片异常: $imageUrl - ${e.message}")
        Pair(null, null)
    }
}
