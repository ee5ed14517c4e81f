package logging

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request with its result code and duration, or the failure that ended it.
 */
class RequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            AppLogger.e(TAG, "${request.method} ${request.url} failed: $e")
            throw e
        }
        AppLogger.d(TAG, "${request.method} ${request.url} -> ${response.code} (${System.currentTimeMillis() - start} ms)")
        return response
    }

    companion object {
        private const val TAG = "Http"
    }
}
