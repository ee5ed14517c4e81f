package logging

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Debug builds only: logs the start of each response body.
 */
class DebugInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        AppLogger.d("HttpDebug", "${request.url} <- ${response.peekBody(MAX_LOGGED_BYTES).string()}")
        return response
    }

    companion object {
        private const val MAX_LOGGED_BYTES = 4096L
    }
}
