package token

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import prefs.BooleanFlag

/**
 * Debug switch that makes the next request look as if its token had expired: it is answered with
 * a local 401 without reaching the server, and the switch turns itself off.
 */
class MockInterceptors : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val isWebSocket = request.header("Upgrade").equals("websocket", ignoreCase = true)
        val flag = if (isWebSocket) enableMockWebSocketTokenExpiredCache else enableMockTokenExpiredCache
        if (!flag.get()) return chain.proceed(request)
        flag.set(false)
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(401)
            .message("Mock token expired")
            .body("""{"code":401,"msg":"token expired"}""".toResponseBody("application/json".toMediaType()))
            .build()
    }

    companion object {
        val enableMockTokenExpiredCache = BooleanFlag("MOCK_TOKEN_EXPIRED", false)
        val enableMockWebSocketTokenExpiredCache = BooleanFlag("MOCK_WEBSOCKET_TOKEN_EXPIRED", false)
    }
}
